/*
 * Binds the main screen layout: a ConstraintLayout root with a bottom tab bar, a fragment
 * container, a divider and five tab entries, four of which share one item binding type. bind
 * resolves each child by id in declaration order. The tab entries are found as plain views and
 * then wrapped by their own binding's bind, so the result exposes nested bindings rather than raw
 * views. The first absent id stops the process with a NullPointerException naming it, and inflate
 * only inflates the layout and delegates to bind.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.SpaceView;

import reader.changdu.com.reader.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding built from the view with id act_tab, not the view itself; its root is
   * reached through its own getRoot.
   */
  @NonNull
  public final MainTabActLayoutBinding actTab;

  @NonNull
  public final LinearLayout bottomTab;

  @NonNull
  public final FrameLayout fragmentGroup;

  @NonNull
  public final SpaceView line;

  /**
   * shelfTab, storeTab, userTab and welfareTab are separate instances of the same item binding,
   * each over its own found view, so each can be filled independently.
   */
  @NonNull
  public final MainTabItemLayoutBinding shelfTab;

  @NonNull
  public final MainTabItemLayoutBinding storeTab;

  @NonNull
  public final MainTabItemLayoutBinding userTab;

  @NonNull
  public final MainTabItemLayoutBinding welfareTab;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MainTabActLayoutBinding actTab, @NonNull LinearLayout bottomTab,
      @NonNull FrameLayout fragmentGroup, @NonNull SpaceView line,
      @NonNull MainTabItemLayoutBinding shelfTab, @NonNull MainTabItemLayoutBinding storeTab,
      @NonNull MainTabItemLayoutBinding userTab, @NonNull MainTabItemLayoutBinding welfareTab) {
    this.rootView = rootView;
    this.actTab = actTab;
    this.bottomTab = bottomTab;
    this.fragmentGroup = fragmentGroup;
    this.line = line;
    this.shelfTab = shelfTab;
    this.storeTab = storeTab;
    this.userTab = userTab;
    this.welfareTab = welfareTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout parameters; attaching happens below, and a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Every id is assigned before its lookup, so after a break id names the first child not found,
    // and the ids after it are not checked.
    missingId: {
      id = R.id.act_tab;
      View actTab = ViewBindings.findChildViewById(rootView, id);
      if (actTab == null) {
        break missingId;
      }
      // The found view is wrapped right away. Any exception thrown inside that nested bind
      // propagates from here before bottom_tab and the later ids are checked.
      MainTabActLayoutBinding binding_actTab = MainTabActLayoutBinding.bind(actTab);

      id = R.id.bottom_tab;
      LinearLayout bottomTab = ViewBindings.findChildViewById(rootView, id);
      if (bottomTab == null) {
        break missingId;
      }

      id = R.id.fragment_group;
      FrameLayout fragmentGroup = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGroup == null) {
        break missingId;
      }

      id = R.id.line;
      SpaceView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.shelf_tab;
      View shelfTab = ViewBindings.findChildViewById(rootView, id);
      if (shelfTab == null) {
        break missingId;
      }
      // The four tab item views are bound in the order shelf, store, user, welfare, so a failure
      // in an earlier nested bind hides any problem in a later one.
      MainTabItemLayoutBinding binding_shelfTab = MainTabItemLayoutBinding.bind(shelfTab);

      id = R.id.store_tab;
      View storeTab = ViewBindings.findChildViewById(rootView, id);
      if (storeTab == null) {
        break missingId;
      }
      MainTabItemLayoutBinding binding_storeTab = MainTabItemLayoutBinding.bind(storeTab);

      id = R.id.user_tab;
      View userTab = ViewBindings.findChildViewById(rootView, id);
      if (userTab == null) {
        break missingId;
      }
      MainTabItemLayoutBinding binding_userTab = MainTabItemLayoutBinding.bind(userTab);

      id = R.id.welfare_tab;
      View welfareTab = ViewBindings.findChildViewById(rootView, id);
      if (welfareTab == null) {
        break missingId;
      }
      MainTabItemLayoutBinding binding_welfareTab = MainTabItemLayoutBinding.bind(welfareTab);

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, binding_actTab, bottomTab,
          fragmentGroup, line, binding_shelfTab, binding_storeTab, binding_userTab,
          binding_welfareTab);
    }
    // The numeric id of the first missing view is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

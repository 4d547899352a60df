/*
 * Binds the navigation bar layout, whose root is a NavigationView. The root holds a back button
 * with text, a title, a right-hand panel with image, dot, two text views and a custom slot, and a
 * three-tab panel. The inflate methods build the tree from R.layout.layout_navigation_bar and pass
 * the root to bind. bind searches for thirteen IDs and uses the root itself as navigationBar, so a
 * binding always has all fourteen public fields set or is not built at all. The root must be a
 * NavigationView, because bind casts it.
 */
package com.tormelin.commonlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.R;
import com.tormelin.zone.adapter.creator.widget.NavigationView;

public final class LayoutNavigationBarBinding implements ViewBinding {
  @NonNull
  private final NavigationView rootView;

  @NonNull
  public final ImageView commonBack;

  @NonNull
  public final TextView commonBackText;

  /**
   * This field is the same object as getRoot(); it is not a separately found child.
   */
  @NonNull
  public final NavigationView navigationBar;

  @NonNull
  public final FrameLayout rightCustomPanel;

  @NonNull
  public final ImageView rightImgView;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final ImageView rightPoint;

  @NonNull
  public final TextView rightView;

  @NonNull
  public final TextView rightView2;

  @NonNull
  public final TextView tabLeft;

  @NonNull
  public final TextView tabMiddle;

  @NonNull
  public final LinearLayout tabPanel;

  @NonNull
  public final TextView tabRight;

  @NonNull
  public final TextView topBarTitle;

  /**
   * The arguments come in the same order as the fields. bind passes them positionally, so any new
   * view must be added at the same place in both lists.
   */
  private LayoutNavigationBarBinding(@NonNull NavigationView rootView,
      @NonNull ImageView commonBack, @NonNull TextView commonBackText,
      @NonNull NavigationView navigationBar, @NonNull FrameLayout rightCustomPanel,
      @NonNull ImageView rightImgView, @NonNull LinearLayout rightPanel,
      @NonNull ImageView rightPoint, @NonNull TextView rightView, @NonNull TextView rightView2,
      @NonNull TextView tabLeft, @NonNull TextView tabMiddle, @NonNull LinearLayout tabPanel,
      @NonNull TextView tabRight, @NonNull TextView topBarTitle) {
    this.rootView = rootView;
    this.commonBack = commonBack;
    this.commonBackText = commonBackText;
    this.navigationBar = navigationBar;
    this.rightCustomPanel = rightCustomPanel;
    this.rightImgView = rightImgView;
    this.rightPanel = rightPanel;
    this.rightPoint = rightPoint;
    this.rightView = rightView;
    this.rightView2 = rightView2;
    this.tabLeft = tabLeft;
    this.tabMiddle = tabMiddle;
    this.tabPanel = tabPanel;
    this.tabRight = tabRight;
    this.topBarTitle = topBarTitle;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used to resolve layout params. Attaching is done by addView, so bind
    // always receives the new NavigationView root, not the parent.
    View root = inflater.inflate(R.layout.layout_navigation_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavigationBarBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // The search order runs from the back views through the right panel to the tabs and title. A
    // break reports only the first missing ID. If common_back and topBarTitle are both absent, the
    // exception names common_back.
    missingId: {
      id = R.id.common_back;
      ImageView commonBack = ViewBindings.findChildViewById(rootView, id);
      if (commonBack == null) {
        break missingId;
      }

      id = R.id.common_back_text;
      TextView commonBackText = ViewBindings.findChildViewById(rootView, id);
      if (commonBackText == null) {
        break missingId;
      }

      // No lookup and no ID change happen here, so a failure after this point still reports the ID
      // of the view that was searched for. A root of another type throws ClassCastException
      // instead.
      NavigationView navigationBar = (NavigationView) rootView;

      // The R.id names mix camelCase and underscore forms and are used exactly as they appear in
      // the layout, so renaming an ID in the layout changes the constant referenced here.
      id = R.id.rightCustomPanel;
      FrameLayout rightCustomPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightCustomPanel == null) {
        break missingId;
      }

      id = R.id.right_img_view;
      ImageView rightImgView = ViewBindings.findChildViewById(rootView, id);
      if (rightImgView == null) {
        break missingId;
      }

      id = R.id.right_panel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      // rightPoint is required like every other view here, so a layout without it cannot be bound
      // at all.
      id = R.id.rightPoint;
      ImageView rightPoint = ViewBindings.findChildViewById(rootView, id);
      if (rightPoint == null) {
        break missingId;
      }

      id = R.id.right_view;
      TextView rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.right_view2;
      TextView rightView2 = ViewBindings.findChildViewById(rootView, id);
      if (rightView2 == null) {
        break missingId;
      }

      id = R.id.tab_left;
      TextView tabLeft = ViewBindings.findChildViewById(rootView, id);
      if (tabLeft == null) {
        break missingId;
      }

      id = R.id.tab_middle;
      TextView tabMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tabMiddle == null) {
        break missingId;
      }

      // tabPanel is searched between tab_middle and tab_right, so a missing panel is reported even
      // if the tab texts exist.
      id = R.id.tabPanel;
      LinearLayout tabPanel = ViewBindings.findChildViewById(rootView, id);
      if (tabPanel == null) {
        break missingId;
      }

      id = R.id.tab_right;
      TextView tabRight = ViewBindings.findChildViewById(rootView, id);
      if (tabRight == null) {
        break missingId;
      }

      id = R.id.topBarTitle;
      TextView topBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (topBarTitle == null) {
        break missingId;
      }

      // The root is cast a second time here for the private root field. It is the same object held
      // in navigationBar.
      return new LayoutNavigationBarBinding((NavigationView) rootView, commonBack, commonBackText,
          navigationBar, rightCustomPanel, rightImgView, rightPanel, rightPoint, rightView,
          rightView2, tabLeft, tabMiddle, tabPanel, tabRight, topBarTitle);
    }
    // Converts the remaining ID to its resource name so the exception says which child the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

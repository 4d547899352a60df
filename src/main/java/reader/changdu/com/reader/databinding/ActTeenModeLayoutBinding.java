/*
 * Binds the act_teen_mode_layout layout, whose root is a ConstraintLayout, to five typed child
 * views. Both inflate overloads end in bind, which looks each child up by id in a fixed order. It
 * either constructs the binding with all five views or throws, naming the first id it could not
 * find.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;

import reader.changdu.com.reader.R;

public final class ActTeenModeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView openBtn;

  @NonNull
  public final ImageView teenIcon;

  @NonNull
  public final TextView teenModeStatus;

  private ActTeenModeLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull NavigationBar navigationBar, @NonNull TextView openBtn, @NonNull ImageView teenIcon,
      @NonNull TextView teenModeStatus) {
    this.rootView = rootView;
    this.content = content;
    this.navigationBar = navigationBar;
    this.openBtn = openBtn;
    this.teenIcon = teenIcon;
    this.teenModeStatus = teenModeStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActTeenModeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActTeenModeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflated root, not the parent, is returned and can be
    // passed to bind; parent is used only to build the root's layout params.
    View root = inflater.inflate(R.layout.act_teen_mode_layout, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActTeenModeLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup leaves id at the failing id and breaks to the code below; only a full run
    // of all five lookups reaches the return.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Example: if content is found but navigation_bar is not, id equals R.id.navigation_bar at
      // the break and the message names that entry.
      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.open_btn;
      TextView openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.teen_icon;
      ImageView teenIcon = ViewBindings.findChildViewById(rootView, id);
      if (teenIcon == null) {
        break missingId;
      }

      id = R.id.teen_mode_status;
      TextView teenModeStatus = ViewBindings.findChildViewById(rootView, id);
      if (teenModeStatus == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, otherwise ClassCastException is
      // thrown.
      return new ActTeenModeLayoutBinding((ConstraintLayout) rootView, content, navigationBar,
          openBtn, teenIcon, teenModeStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the five required views of the exit_reading_layout_contine layout,
 * whose root is a ConstraintLayout. Both inflate overloads build the tree and pass it to bind.
 * bind checks action, add_points, msg, panel_msg and title in that order, and creates the holder
 * only if all are found. If any is missing, it throws a NullPointerException naming the first id
 * that failed.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class ExitReadingLayoutContineBinding implements ViewBinding {
  /**
   * ConstraintLayout root returned by getRoot; bind casts the incoming view to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView addPoints;

  @NonNull
  public final TextView msg;

  @NonNull
  public final LinearLayout panelMsg;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind with all five views non-null.
   */
  private ExitReadingLayoutContineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView action, @NonNull TextView addPoints, @NonNull TextView msg,
      @NonNull LinearLayout panelMsg, @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.addPoints = addPoints;
    this.msg = msg;
    this.panelMsg = panelMsg;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitReadingLayoutContineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitReadingLayoutContineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here; the parent is used only for layout params. When attachToParent
    // is true, the view is added below, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.exit_reading_layout_contine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitReadingLayoutContineBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Labeled block: the first null lookup breaks out with id holding that view's id. If
    // add_points and title are both missing, add_points is reported because it is checked earlier.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.add_points;
      TextView addPoints = ViewBindings.findChildViewById(rootView, id);
      if (addPoints == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.panel_msg;
      LinearLayout panelMsg = ViewBindings.findChildViewById(rootView, id);
      if (panelMsg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException unless the given root is a ConstraintLayout.
      return new ExitReadingLayoutContineBinding((ConstraintLayout) rootView, action, addPoints,
          msg, panelMsg, title);
    }
    // Converts the failing id to its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the welfare_item_task_expand layout: a SpaceView named bg, an icon image and a text view
 * under a ConstraintLayout root. inflate builds the tree and hands it to bind. bind resolves bg,
 * icon and text in that order and returns a binding only when all three exist. Otherwise it throws
 * a NullPointerException that names the missing id.
 */
package com.tormelin.welfare.databinding;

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

import com.tormelin.common.view.SpaceView;
import com.tormelin.welfare.R;

public final class WelfareItemTaskExpandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bg;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private WelfareItemTaskExpandBinding(@NonNull ConstraintLayout rootView, @NonNull SpaceView bg,
      @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.bg = bg;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareItemTaskExpandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareItemTaskExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself; attaching happens
    // only through addView, which fails if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.welfare_item_task_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareItemTaskExpandBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // bg is typed as SpaceView, so the view under this id must be that class or a subclass. A
      // view of another type fails with ClassCastException at this assignment, not at the null
      // check.
      id = R.id.bg;
      SpaceView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new WelfareItemTaskExpandBinding((ConstraintLayout) rootView, bg, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

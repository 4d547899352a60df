/*
 * Binds the layout_arrow_message layout: a ConstraintLayout root with two ImageViews, arrowDown
 * and arrowTop, and a TextView message. inflate creates the tree, optionally adds it to a parent
 * and hands it to bind. bind looks up the three children and either returns the finished binding
 * or throws.
 */
package com.tormelin.commonlib.databinding;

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

import com.tormelin.commonlib.R;

public final class LayoutArrowMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowDown;

  @NonNull
  public final ImageView arrowTop;

  @NonNull
  public final TextView message;

  private LayoutArrowMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowDown, @NonNull ImageView arrowTop, @NonNull TextView message) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.arrowTop = arrowTop;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutArrowMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutArrowMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the inflater give the root layout params
    // from parent. A null parent works only when attachToParent is false.
    View root = inflater.inflate(R.layout.layout_arrow_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutArrowMessageBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order arrow_down, arrow_top, message. With both arrows present and
    // message absent, the third check breaks out and the error reports message.
    missingId: {
      id = R.id.arrow_down;
      ImageView arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.arrow_top;
      ImageView arrowTop = ViewBindings.findChildViewById(rootView, id);
      if (arrowTop == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after all lookups, so a missing child is reported ahead of
      // a wrong root type.
      return new LayoutArrowMessageBinding((ConstraintLayout) rootView, arrowDown, arrowTop,
          message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the welfare_sign_make_up_num_1_layout layout and holds one icon image and one text view as
 * num1Icon and num1Tv. inflate creates the view tree, attaches it to parent only on request, and
 * calls bind. bind resolves num_1_icon, then num_1_tv, and throws a NullPointerException naming
 * the first missing id.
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

import com.tormelin.welfare.R;

public final class WelfareSignMakeUpNum1LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView num1Icon;

  @NonNull
  public final TextView num1Tv;

  private WelfareSignMakeUpNum1LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView num1Icon, @NonNull TextView num1Tv) {
    this.rootView = rootView;
    this.num1Icon = num1Icon;
    this.num1Tv = num1Tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareSignMakeUpNum1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignMakeUpNum1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false keeps the inflated view as the returned root,
    // whereas attaching during inflation would return parent. addView then attaches it, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.welfare_sign_make_up_num_1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareSignMakeUpNum1LayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view is reported by name.
    int id;
    missingId: {
      id = R.id.num_1_icon;
      ImageView num1Icon = ViewBindings.findChildViewById(rootView, id);
      if (num1Icon == null) {
        break missingId;
      }

      id = R.id.num_1_tv;
      TextView num1Tv = ViewBindings.findChildViewById(rootView, id);
      if (num1Tv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise the cast throws ClassCastException, after
      // both children were found.
      return new WelfareSignMakeUpNum1LayoutBinding((ConstraintLayout) rootView, num1Icon, num1Tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the welfare_sign_to_sign_num_1_layout tree: inflate builds the views, and bind checks
 * num_1_icon and then num_1_tv before wrapping them with the ConstraintLayout root. A binding
 * exists only once both children are found, so its public fields are never null. A missing child
 * stops bind with a NullPointerException instead.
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

public final class WelfareSignToSignNum1LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView num1Icon;

  @NonNull
  public final TextView num1Tv;

  private WelfareSignToSignNum1LayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static WelfareSignToSignNum1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignToSignNum1LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welfare_sign_to_sign_num_1_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareSignToSignNum1LayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    missingId: {
      // The lookup order decides the report: if num_1_icon is present but num_1_tv is absent, id
      // already holds R.id.num_1_tv when the block is left, so the message names num_1_tv.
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

      return new WelfareSignToSignNum1LayoutBinding((ConstraintLayout) rootView, num1Icon, num1Tv);
    }
    // getResourceName gives the full package:type/entry name, so the message shows the id's
    // resource name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

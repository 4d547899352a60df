/*
 * Wraps one inflated welfare_sign_reward_list_item view tree, holding its ConstraintLayout root
 * plus an ImageView and a TextView found by id. Both inflate overloads end in bind, which either
 * builds the instance or throws naming the first id it could not find. The constructor is private,
 * so bind is the only way an instance comes to exist, and its fields are never null.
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

public final class WelfareSignRewardListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImg;

  @NonNull
  public final TextView titleTv;

  private WelfareSignRewardListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImg, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.iconImg = iconImg;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareSignRewardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false return the root detached, with layout params taken only from the
    // layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignRewardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed at false so the parent only supplies layout params and the attaching
    // happens below; when attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.welfare_sign_reward_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareSignRewardListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its id.
    int id;
    missingId: {
      id = R.id.icon_img;
      ImageView iconImg = ViewBindings.findChildViewById(rootView, id);
      if (iconImg == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new WelfareSignRewardListItemBinding((ConstraintLayout) rootView, iconImg, titleTv);
    }
    // getResourceName throws if id is not a known resource, so the report relies on R ids
    // matching the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

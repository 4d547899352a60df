/*
 * Binds the welfare_sign_big_reward_item layout and exposes its big reward image, completion
 * image, highlight image, progress text and title text as final fields. inflate builds the view
 * tree and defers to bind. bind finds the five children in declaration order and throws a
 * NullPointerException naming the first absent id. The root view itself is never looked up; bind
 * takes it as given and casts it.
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

public final class WelfareSignBigRewardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bigRewardImg;

  @NonNull
  public final ImageView completeImg;

  @NonNull
  public final ImageView highLight;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final TextView titleTv;

  private WelfareSignBigRewardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bigRewardImg, @NonNull ImageView completeImg, @NonNull ImageView highLight,
      @NonNull TextView progressTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bigRewardImg = bigRewardImg;
    this.completeImg = completeImg;
    this.highLight = highLight;
    this.progressTv = progressTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareSignBigRewardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignBigRewardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and attachment, when asked for, goes through
    // addView. That way the returned binding's root is the inflated view and not parent.
    View root = inflater.inflate(R.layout.welfare_sign_big_reward_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareSignBigRewardItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view is reported by name.
    int id;
    // Example: if only progress_tv is absent, the three images are found and id is set to
    // R.id.progress_tv. The break then skips title_tv, and the message ends with progress_tv's
    // resource name.
    missingId: {
      id = R.id.big_reward_img;
      ImageView bigRewardImg = ViewBindings.findChildViewById(rootView, id);
      if (bigRewardImg == null) {
        break missingId;
      }

      id = R.id.complete_img;
      ImageView completeImg = ViewBindings.findChildViewById(rootView, id);
      if (completeImg == null) {
        break missingId;
      }

      id = R.id.high_light;
      ImageView highLight = ViewBindings.findChildViewById(rootView, id);
      if (highLight == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all five children were found.
      return new WelfareSignBigRewardItemBinding((ConstraintLayout) rootView, bigRewardImg,
          completeImg, highLight, progressTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

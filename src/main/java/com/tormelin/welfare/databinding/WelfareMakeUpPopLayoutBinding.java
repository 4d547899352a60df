/*
 * Binds the welfare_make_up_pop_layout views: title, subtitle and tip text, an ok button, a close
 * image, a bottom spacer, and a reward list made of a ConstraintLayout group plus a Flow helper.
 * inflate builds the tree and gives its root to bind. bind checks all eight children in
 * alphabetical id order, and either constructs the binding or throws a NullPointerException naming
 * the first missing id. The fields are final and set only in the private constructor, so bind and
 * inflate are the only ways to get an instance.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.SpaceView;
import com.tormelin.welfare.R;

public final class WelfareMakeUpPopLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bottomSpace;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView makeUpTipTv;

  @NonNull
  public final TextView okBtn;

  /**
   * Flow is a ConstraintLayout helper that positions the views it references; the layout, not this
   * class, decides which views those are.
   */
  @NonNull
  public final Flow rewardListFlow;

  @NonNull
  public final ConstraintLayout rewardListGroup;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final TextView titleTv;

  private WelfareMakeUpPopLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpaceView bottomSpace, @NonNull ImageView close, @NonNull TextView makeUpTipTv,
      @NonNull TextView okBtn, @NonNull Flow rewardListFlow,
      @NonNull ConstraintLayout rewardListGroup, @NonNull TextView subTitleTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.close = close;
    this.makeUpTipTv = makeUpTipTv;
    this.okBtn = okBtn;
    this.rewardListFlow = rewardListFlow;
    this.rewardListGroup = rewardListGroup;
    this.subTitleTv = subTitleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareMakeUpPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareMakeUpPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root that parent's layout params without
    // adding it. attachToParent true with a null parent then fails at addView.
    View root = inflater.inflate(R.layout.welfare_make_up_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareMakeUpPopLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bottom_space;
      SpaceView bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.make_up_tip_tv;
      TextView makeUpTipTv = ViewBindings.findChildViewById(rootView, id);
      if (makeUpTipTv == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      // reward_list_flow is checked before reward_list_group, so when both are absent the error
      // names the flow.
      id = R.id.reward_list_flow;
      Flow rewardListFlow = ViewBindings.findChildViewById(rootView, id);
      if (rewardListFlow == null) {
        break missingId;
      }

      id = R.id.reward_list_group;
      ConstraintLayout rewardListGroup = ViewBindings.findChildViewById(rootView, id);
      if (rewardListGroup == null) {
        break missingId;
      }

      id = R.id.sub_title_tv;
      TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // All eight views are non-null here; the cast requires the layout root to be a
      // ConstraintLayout.
      return new WelfareMakeUpPopLayoutBinding((ConstraintLayout) rootView, bottomSpace, close,
          makeUpTipTv, okBtn, rewardListFlow, rewardListGroup, subTitleTv, titleTv);
    }
    // For example, if ok_btn is missing, id was last set to R.id.ok_btn, and the message ends with
    // its name in package:id/ok_btn form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

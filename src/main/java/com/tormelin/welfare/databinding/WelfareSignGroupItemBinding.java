/*
 * Holds typed references to the views of the welfare_sign_group_item layout, whose root is a
 * LinearLayout. Both inflate overloads build the view tree and pass it to bind. bind is the only
 * path to the private constructor: it looks up each child id in turn and either returns a binding
 * with every field filled or throws, naming the first id it could not find. The three num groups
 * are included layouts, so bind wraps each found view in that layout's own binding instead of
 * storing the view.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.welfare.R;

public final class WelfareSignGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout btnGroup;

  @NonNull
  public final ImageView btnHighLight;

  @NonNull
  public final ImageView completeImg;

  @NonNull
  public final TextView makeUpBtn;

  @NonNull
  public final View makeUpFlag;

  @NonNull
  public final ImageView makeUpImg;

  /**
   * This is not a view but the binding of the layout included as num1_group, made by
   * WelfareSignToSignNum1LayoutBinding.bind on the view found under that id; num2Group and
   * num4Group work the same way with their own binding classes.
   */
  @NonNull
  public final WelfareSignToSignNum1LayoutBinding num1Group;

  @NonNull
  public final WelfareSignToSignNum2LayoutBinding num2Group;

  @NonNull
  public final WelfareSignToSignNum4LayoutBinding num4Group;

  @NonNull
  public final TextView signBtn;

  @NonNull
  public final TextView subTitleTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so only bind calls it, and only after every lookup returned non-null; no field of a
   * finished binding is null.
   */
  private WelfareSignGroupItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout btnGroup, @NonNull ImageView btnHighLight,
      @NonNull ImageView completeImg, @NonNull TextView makeUpBtn, @NonNull View makeUpFlag,
      @NonNull ImageView makeUpImg, @NonNull WelfareSignToSignNum1LayoutBinding num1Group,
      @NonNull WelfareSignToSignNum2LayoutBinding num2Group,
      @NonNull WelfareSignToSignNum4LayoutBinding num4Group, @NonNull TextView signBtn,
      @NonNull TextView subTitleTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.btnGroup = btnGroup;
    this.btnHighLight = btnHighLight;
    this.completeImg = completeImg;
    this.makeUpBtn = makeUpBtn;
    this.makeUpFlag = makeUpFlag;
    this.makeUpImg = makeUpImg;
    this.num1Group = num1Group;
    this.num2Group = num2Group;
    this.num4Group = num4Group;
    this.signBtn = signBtn;
    this.subTitleTv = subTitleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareSignGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater returns the layout's own root
    // rather than parent and bind gets the right view; a given parent still supplies LayoutParams.
    // When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.welfare_sign_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareSignGroupItemBinding bind(@NonNull View rootView) {
    // Before each lookup, id is set to the id being sought, so after a failed lookup breaks out of
    // the labelled block it still names that view. The label and the String below share a name,
    // which Java allows because labels have their own namespace.
    int id;
    missingId: {
      id = R.id.btn_group;
      // findChildViewById searches rootView's descendants and infers its return type from the
      // assignment, so a view of another class under btn_group raises ClassCastException here
      // instead of the missing-view error.
      ConstraintLayout btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.btn_high_light;
      ImageView btnHighLight = ViewBindings.findChildViewById(rootView, id);
      if (btnHighLight == null) {
        break missingId;
      }

      id = R.id.complete_img;
      ImageView completeImg = ViewBindings.findChildViewById(rootView, id);
      if (completeImg == null) {
        break missingId;
      }

      id = R.id.make_up_btn;
      TextView makeUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (makeUpBtn == null) {
        break missingId;
      }

      id = R.id.make_up_flag;
      View makeUpFlag = ViewBindings.findChildViewById(rootView, id);
      if (makeUpFlag == null) {
        break missingId;
      }

      id = R.id.make_up_img;
      ImageView makeUpImg = ViewBindings.findChildViewById(rootView, id);
      if (makeUpImg == null) {
        break missingId;
      }

      id = R.id.num1_group;
      View num1Group = ViewBindings.findChildViewById(rootView, id);
      if (num1Group == null) {
        break missingId;
      }
      // An exception from the nested bind passes straight out of this method, before num2_group is
      // looked up.
      WelfareSignToSignNum1LayoutBinding binding_num1Group = WelfareSignToSignNum1LayoutBinding.bind(num1Group);

      id = R.id.num2_group;
      View num2Group = ViewBindings.findChildViewById(rootView, id);
      if (num2Group == null) {
        break missingId;
      }
      WelfareSignToSignNum2LayoutBinding binding_num2Group = WelfareSignToSignNum2LayoutBinding.bind(num2Group);

      id = R.id.num4_group;
      View num4Group = ViewBindings.findChildViewById(rootView, id);
      if (num4Group == null) {
        break missingId;
      }
      WelfareSignToSignNum4LayoutBinding binding_num4Group = WelfareSignToSignNum4LayoutBinding.bind(num4Group);

      id = R.id.sign_btn;
      TextView signBtn = ViewBindings.findChildViewById(rootView, id);
      if (signBtn == null) {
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

      return new WelfareSignGroupItemBinding((LinearLayout) rootView, btnGroup, btnHighLight,
          completeImg, makeUpBtn, makeUpFlag, makeUpImg, binding_num1Group, binding_num2Group,
          binding_num4Group, signBtn, subTitleTv, titleTv);
    }
    // Example: if btn_group and btn_high_light are found but complete_img is not, id holds
    // R.id.complete_img and the message ends with a name of the form package:id/complete_img. Ids
    // after it are never checked, so only the first missing one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

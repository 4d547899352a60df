/*
 * Holds typed references to the views of the welfare_sign_make_up_group_item layout: a button
 * text, a flag view, an image, a title, and two nested sub-layout bindings. inflate builds the
 * view tree from that layout resource and hands its root to bind. bind resolves each child by id
 * and constructs the holder. getRoot returns the top ConstraintLayout that every other field sits
 * under.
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

/**
 * The constructor is private, so instances come only from bind, and every field is final, so a
 * binding keeps pointing at the views found when it was built.
 */
public final class WelfareSignMakeUpGroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView makeUpBtn;

  @NonNull
  public final View makeUpFlag;

  @NonNull
  public final ImageView makeUpImg;

  /**
   * Rather than exposing the included sub-layout's children as direct fields here, it is wrapped
   * in its own binding and reached through that.
   */
  @NonNull
  public final WelfareSignMakeUpNum1LayoutBinding num1Group;

  @NonNull
  public final WelfareSignMakeUpNum2LayoutBinding num2Group;

  @NonNull
  public final TextView titleTv;

  private WelfareSignMakeUpGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView makeUpBtn, @NonNull View makeUpFlag, @NonNull ImageView makeUpImg,
      @NonNull WelfareSignMakeUpNum1LayoutBinding num1Group,
      @NonNull WelfareSignMakeUpNum2LayoutBinding num2Group, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.makeUpBtn = makeUpBtn;
    this.makeUpFlag = makeUpFlag;
    this.makeUpImg = makeUpImg;
    this.num1Group = num1Group;
    this.num2Group = num2Group;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareSignMakeUpGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignMakeUpGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with false lets the inflater apply the parent's layout params while
    // attachment is done below only on request. With attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.welfare_sign_make_up_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareSignMakeUpGroupItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before the lookup, so on a break id still names the view that was
    // not found. Lookups run in a fixed order and the first missing view ends them; if
    // make_up_flag is absent, id equals R.id.make_up_flag and the message names that resource.
    missingId: {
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

      id = R.id.num_1_group;
      View num1Group = ViewBindings.findChildViewById(rootView, id);
      if (num1Group == null) {
        break missingId;
      }
      // The nested binding is built as soon as its container is found, so any exception from its
      // bind propagates before later ids are checked.
      WelfareSignMakeUpNum1LayoutBinding binding_num1Group = WelfareSignMakeUpNum1LayoutBinding.bind(num1Group);

      id = R.id.num_2_group;
      View num2Group = ViewBindings.findChildViewById(rootView, id);
      if (num2Group == null) {
        break missingId;
      }
      WelfareSignMakeUpNum2LayoutBinding binding_num2Group = WelfareSignMakeUpNum2LayoutBinding.bind(num2Group);

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // A rootView that is not a ConstraintLayout passes every lookup above and then fails here
      // with ClassCastException.
      return new WelfareSignMakeUpGroupItemBinding((ConstraintLayout) rootView, makeUpBtn,
          makeUpFlag, makeUpImg, binding_num1Group, binding_num2Group, titleTv);
    }
    // This is reached only through a break; getResourceName turns the numeric id into its resource
    // name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

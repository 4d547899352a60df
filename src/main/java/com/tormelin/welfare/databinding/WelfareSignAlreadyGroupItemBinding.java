/*
 * Holds typed references to the views of the welfare_sign_already_group_item layout: a title text,
 * a completion image and three nested bindings for the included num_1, num_2 and num_4 groups.
 * Both inflate overloads end in bind, which resolves each required child once, in a fixed order,
 * and passes them to the private constructor. A missing child stops the lookup with a
 * NullPointerException that names its resource, so a layout edit that drops or renames one of
 * these ids fails on first inflation.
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

public final class WelfareSignAlreadyGroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView completeImg;

  /**
   * A nested binding rather than a View, so the group's own children are reached through that
   * binding's fields; the same holds for num2Group and num4Group.
   */
  @NonNull
  public final WelfareSignToSignNum1LayoutBinding num1Group;

  @NonNull
  public final WelfareSignToSignNum2LayoutBinding num2Group;

  @NonNull
  public final WelfareSignToSignNum4LayoutBinding num4Group;

  @NonNull
  public final TextView titleTv;

  private WelfareSignAlreadyGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView completeImg, @NonNull WelfareSignToSignNum1LayoutBinding num1Group,
      @NonNull WelfareSignToSignNum2LayoutBinding num2Group,
      @NonNull WelfareSignToSignNum4LayoutBinding num4Group, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.completeImg = completeImg;
    this.num1Group = num1Group;
    this.num2Group = num2Group;
    this.num4Group = num4Group;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareSignAlreadyGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignAlreadyGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it supply LayoutParams for the root without adding it.
    // The addView below does the attaching, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.welfare_sign_already_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareSignAlreadyGroupItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view is reported by name.
    int id;
    // Example: complete_img and num_1_group are present but num_2_group is absent. At the break,
    // id still holds R.id.num_2_group, the num1 binding already made is dropped, and title_tv is
    // never looked up.
    missingId: {
      id = R.id.complete_img;
      ImageView completeImg = ViewBindings.findChildViewById(rootView, id);
      if (completeImg == null) {
        break missingId;
      }

      id = R.id.num_1_group;
      View num1Group = ViewBindings.findChildViewById(rootView, id);
      if (num1Group == null) {
        break missingId;
      }
      WelfareSignToSignNum1LayoutBinding binding_num1Group = WelfareSignToSignNum1LayoutBinding.bind(num1Group);

      id = R.id.num_2_group;
      View num2Group = ViewBindings.findChildViewById(rootView, id);
      if (num2Group == null) {
        break missingId;
      }
      WelfareSignToSignNum2LayoutBinding binding_num2Group = WelfareSignToSignNum2LayoutBinding.bind(num2Group);

      id = R.id.num_4_group;
      View num4Group = ViewBindings.findChildViewById(rootView, id);
      if (num4Group == null) {
        break missingId;
      }
      WelfareSignToSignNum4LayoutBinding binding_num4Group = WelfareSignToSignNum4LayoutBinding.bind(num4Group);

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new WelfareSignAlreadyGroupItemBinding((ConstraintLayout) rootView, completeImg,
          binding_num1Group, binding_num2Group, binding_num4Group, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

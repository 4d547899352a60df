/*
 * Binds the welfare_sign_gain_toast_layout layout: a title text, two Flow helpers and five
 * included item views, each wrapped in a WelfareSignGainItemLayoutBinding. bind resolves the flows
 * first, then num_1 through num_5, binding each item container as soon as it is found, and
 * title_tv last. The outer lookups run against the toast root, while each nested bind searches
 * only inside its own item. The same icon_img and name_tv ids therefore resolve separately in each
 * of the five items.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.welfare.R;

public final class WelfareSignGainToastLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Flow is a ConstraintLayout helper that positions the views it references; it is found by id
   * like any child and kept so callers can reach it.
   */
  @NonNull
  public final Flow lineBottom;

  @NonNull
  public final Flow lineTop;

  /**
   * Five separate bindings of one item layout; num1 to num5 each point at different views even
   * though their inner field names are identical.
   */
  @NonNull
  public final WelfareSignGainItemLayoutBinding num1;

  @NonNull
  public final WelfareSignGainItemLayoutBinding num2;

  @NonNull
  public final WelfareSignGainItemLayoutBinding num3;

  @NonNull
  public final WelfareSignGainItemLayoutBinding num4;

  @NonNull
  public final WelfareSignGainItemLayoutBinding num5;

  @NonNull
  public final TextView titleTv;

  private WelfareSignGainToastLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Flow lineBottom, @NonNull Flow lineTop, @NonNull WelfareSignGainItemLayoutBinding num1,
      @NonNull WelfareSignGainItemLayoutBinding num2, @NonNull WelfareSignGainItemLayoutBinding num3,
      @NonNull WelfareSignGainItemLayoutBinding num4, @NonNull WelfareSignGainItemLayoutBinding num5,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num5 = num5;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareSignGainToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareSignGainToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welfare_sign_gain_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareSignGainToastLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view is reported by name.
    int id;
    // Example: a layout with no num_3 breaks out after binding num_1 and num_2. Both bindings are
    // discarded, num_3 is reported, and num_4, num_5 and title_tv stay unchecked.
    missingId: {
      id = R.id.line_bottom;
      Flow lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.line_top;
      Flow lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.num_1;
      View num1 = ViewBindings.findChildViewById(rootView, id);
      if (num1 == null) {
        break missingId;
      }
      // If num_1 exists but lacks icon_img, the throw comes from
      // WelfareSignGainItemLayoutBinding.bind with that inner id, not from the message at the end
      // of this method.
      WelfareSignGainItemLayoutBinding binding_num1 = WelfareSignGainItemLayoutBinding.bind(num1);

      id = R.id.num_2;
      View num2 = ViewBindings.findChildViewById(rootView, id);
      if (num2 == null) {
        break missingId;
      }
      WelfareSignGainItemLayoutBinding binding_num2 = WelfareSignGainItemLayoutBinding.bind(num2);

      id = R.id.num_3;
      View num3 = ViewBindings.findChildViewById(rootView, id);
      if (num3 == null) {
        break missingId;
      }
      WelfareSignGainItemLayoutBinding binding_num3 = WelfareSignGainItemLayoutBinding.bind(num3);

      id = R.id.num_4;
      View num4 = ViewBindings.findChildViewById(rootView, id);
      if (num4 == null) {
        break missingId;
      }
      WelfareSignGainItemLayoutBinding binding_num4 = WelfareSignGainItemLayoutBinding.bind(num4);

      id = R.id.num_5;
      View num5 = ViewBindings.findChildViewById(rootView, id);
      if (num5 == null) {
        break missingId;
      }
      WelfareSignGainItemLayoutBinding binding_num5 = WelfareSignGainItemLayoutBinding.bind(num5);

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must be a ConstraintLayout, or this throws
      // ClassCastException after every child was already bound.
      return new WelfareSignGainToastLayoutBinding((ConstraintLayout) rootView, lineBottom,
          lineTop, binding_num1, binding_num2, binding_num3, binding_num4, binding_num5, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

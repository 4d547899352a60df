/*
 * Binds the three child views of the layout_chapter_pay_coupon layout, two TextViews and one
 * ImageView, to fields. Either inflate overload creates the tree and passes its root to bind. bind
 * looks up coupon_balance, coupon_tip and coupon_title in that order, and builds the binding only
 * when all three exist. On the first missing view it stops and throws an exception carrying that
 * view's resource name.
 */
package com.tormelin.bookread.databinding;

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

import com.tormelin.bookread.R;

public final class LayoutChapterPayCouponBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView couponBalance;

  @NonNull
  public final ImageView couponTip;

  @NonNull
  public final TextView couponTitle;

  private LayoutChapterPayCouponBinding(@NonNull ConstraintLayout rootView,
        @NonNull TextView couponBalance, @NonNull ImageView couponTip,
        @NonNull TextView couponTitle) {
    this.rootView = rootView;
    this.couponBalance = couponBalance;
    this.couponTip = couponTip;
    this.couponTitle = couponTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayCouponBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params to the inflated root. A true attachToParent with a null
    // parent throws when the root is added below.
    View root = inflater.inflate(R.layout.layout_chapter_pay_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayCouponBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The lookup order fixes which id is reported: with coupon_tip and coupon_title both
      // missing, only coupon_tip is named.
      id = R.id.coupon_balance;
      TextView couponBalance = ViewBindings.findChildViewById(rootView, id);
      if (couponBalance == null) {
        break missingId;
      }

      id = R.id.coupon_tip;
      ImageView couponTip = ViewBindings.findChildViewById(rootView, id);
      if (couponTip == null) {
        break missingId;
      }

      id = R.id.coupon_title;
      TextView couponTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponTitle == null) {
        break missingId;
      }

      // All three lookups succeeded to reach this line. The cast throws a ClassCastException if
      // the root is not a ConstraintLayout.
      return new LayoutChapterPayCouponBinding((ConstraintLayout) rootView, couponBalance, couponTip,
          couponTitle);
    }
    // Example: coupon_balance and coupon_tip are found but coupon_title is not, so id holds
    // R.id.coupon_title and the message ends with its package:id/coupon_title name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

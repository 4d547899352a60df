/*
 * Binds the layout_pay_card_avg_price layout, whose root is a LinearLayout, to two text views and
 * a second reference to that root. bind checks avg_period_tv and then avg_price_tv. It throws
 * NullPointerException naming the first of these ids that is not found, and builds the instance
 * only when both are present.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutPayCardAvgPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avgPeriodTv;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself instead of
   * searching for a child.
   */
  @NonNull
  public final LinearLayout avgPriceParent;

  @NonNull
  public final TextView avgPriceTv;

  private LayoutPayCardAvgPriceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView avgPeriodTv, @NonNull LinearLayout avgPriceParent,
      @NonNull TextView avgPriceTv) {
    this.rootView = rootView;
    this.avgPeriodTv = avgPeriodTv;
    this.avgPriceParent = avgPriceParent;
    this.avgPriceTv = avgPriceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayCardAvgPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayCardAvgPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here, so parent only supplies layout params; when attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.layout_pay_card_avg_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayCardAvgPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avg_period_tv;
      TextView avgPeriodTv = ViewBindings.findChildViewById(rootView, id);
      if (avgPeriodTv == null) {
        break missingId;
      }

      // No lookup or null check is needed, since this is the root passed in. findChildViewById
      // searches only below the root, so it could not return the root anyway. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout avgPriceParent = (LinearLayout) rootView;

      // id is reassigned before this lookup, so a miss reports avg_price_tv and not avg_period_tv.
      id = R.id.avg_price_tv;
      TextView avgPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (avgPriceTv == null) {
        break missingId;
      }

      return new LayoutPayCardAvgPriceBinding((LinearLayout) rootView, avgPeriodTv, avgPriceParent,
          avgPriceTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

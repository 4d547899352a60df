/*
 * Typed holder for the charge_coupon_item_layout resource, exposing the coupon text and the
 * right-hand ImageView alongside the RelativeLayout root. inflate turns the resource into a view
 * tree and hands it to bind. bind looks up both children and fails fast with the resource name of
 * whichever ID is missing.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ChargeCouponItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView couponTxt;

  @NonNull
  public final ImageView right;

  private ChargeCouponItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView couponTxt, @NonNull ImageView right) {
    this.rootView = rootView;
    this.couponTxt = couponTxt;
    this.right = right;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeCouponItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChargeCouponItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can generate layout params. Attaching is done by
    // hand after inflation, so both paths return through bind.
    View root = inflater.inflate(R.layout.charge_coupon_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChargeCouponItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // coupon_txt is checked before right, so if both views are absent the error names coupon_txt.
    missingId: {
      id = R.id.coupon_txt;
      TextView couponTxt = ViewBindings.findChildViewById(rootView, id);
      if (couponTxt == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new ChargeCouponItemLayoutBinding((RelativeLayout) rootView, couponTxt, right);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

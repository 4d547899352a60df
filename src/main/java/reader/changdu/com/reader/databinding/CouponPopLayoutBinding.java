/*
 * Binds coupon_pop_layout: a FrameLayout root holding a close image, an ExpandableHeightListView
 * for the coupons and a to_use_coupon text. Inflation goes through bind, which resolves the three
 * children in that order and throws a NullPointerException naming the first one not found.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.commonlib.view.ExpandableHeightListView;

import reader.changdu.com.reader.R;

public final class CouponPopLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ExpandableHeightListView couponList;

  @NonNull
  public final TextView toUseCoupon;

  private CouponPopLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull ExpandableHeightListView couponList, @NonNull TextView toUseCoupon) {
    this.rootView = rootView;
    this.close = close;
    this.couponList = couponList;
    this.toUseCoupon = toUseCoupon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied and nothing is attached; the
    // caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.coupon_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponPopLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.close;
      // ViewBindings.findChildViewById searches only beneath rootView and returns null when
      // rootView is not a ViewGroup. A null result here sends control to the error path.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coupon_list;
      ExpandableHeightListView couponList = ViewBindings.findChildViewById(rootView, id);
      if (couponList == null) {
        break missingId;
      }

      id = R.id.to_use_coupon;
      TextView toUseCoupon = ViewBindings.findChildViewById(rootView, id);
      if (toUseCoupon == null) {
        break missingId;
      }

      return new CouponPopLayoutBinding((FrameLayout) rootView, close, couponList, toUseCoupon);
    }
    // Reached only through a break; id then holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

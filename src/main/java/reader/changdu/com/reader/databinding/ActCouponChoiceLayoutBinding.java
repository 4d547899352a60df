/*
 * Binds the coupon choice screen's view tree, whose root is a RelativeLayout, to typed public
 * fields. inflate builds the tree and forwards it to bind. bind resolves four children by id and
 * passes them with the root to the private constructor. A missing child ends binding with a
 * NullPointerException that names its id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;

import reader.changdu.com.reader.R;

public final class ActCouponChoiceLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as RelativeLayout; bind fills it by casting the view it was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView couponList;

  @NonNull
  public final LinearLayout hasNoCoupon;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final TextView unuseCoupon;

  private ActCouponChoiceLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView couponList, @NonNull LinearLayout hasNoCoupon,
      @NonNull NavigationBar navigationBar, @NonNull TextView unuseCoupon) {
    this.rootView = rootView;
    this.couponList = couponList;
    this.hasNoCoupon = hasNoCoupon;
    this.navigationBar = navigationBar;
    this.unuseCoupon = unuseCoupon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCouponChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller is
    // responsible for placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCouponChoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView means parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.act_coupon_choice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCouponChoiceLayoutBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the view that was not found.
    int id;
    // Lookups go coupon_list, has_no_coupon, navigation_bar, unuse_coupon; for example, if both
    // coupon_list and navigation_bar are absent, the error names coupon_list, because the block is
    // left at the first failure.
    missingId: {
      id = R.id.coupon_list;
      RecyclerView couponList = ViewBindings.findChildViewById(rootView, id);
      if (couponList == null) {
        break missingId;
      }

      id = R.id.has_no_coupon;
      LinearLayout hasNoCoupon = ViewBindings.findChildViewById(rootView, id);
      if (hasNoCoupon == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.unuse_coupon;
      TextView unuseCoupon = ViewBindings.findChildViewById(rootView, id);
      if (unuseCoupon == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws a ClassCastException here, after all four
      // children were found.
      return new ActCouponChoiceLayoutBinding((RelativeLayout) rootView, couponList, hasNoCoupon,
          navigationBar, unuseCoupon);
    }
    // The exception message carries the resource name of the id left in id by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

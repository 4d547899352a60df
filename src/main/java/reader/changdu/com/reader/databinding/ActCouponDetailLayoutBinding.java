/*
 * Wraps the coupon detail layout, with its LinearLayout root, in an object whose final fields
 * point at its tab indicator, list, empty-state group, refresh container and navigation bar. Both
 * inflate overloads end in bind, which looks up five children in a fixed order and builds the
 * instance through the private constructor. bind throws a NullPointerException naming the first id
 * it cannot find, so a returned binding never holds a null field.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.common.view.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

import reader.changdu.com.reader.R;

public final class ActCouponDetailLayoutBinding implements ViewBinding {
  /**
   * getRoot hands out this view as a LinearLayout; it is the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator couponTab;

  @NonNull
  public final LinearLayout hasNoCoupon;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final NavigationBar navigationBar;

  @NonNull
  public final SmartRefreshLayout refreshGroup;

  /**
   * Private, so every instance comes through bind with its lookups already checked.
   */
  private ActCouponDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator couponTab, @NonNull LinearLayout hasNoCoupon,
      @NonNull RecyclerView list, @NonNull NavigationBar navigationBar,
      @NonNull SmartRefreshLayout refreshGroup) {
    this.rootView = rootView;
    this.couponTab = couponTab;
    this.hasNoCoupon = hasNoCoupon;
    this.list = list;
    this.navigationBar = navigationBar;
    this.refreshGroup = refreshGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCouponDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves the new root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCouponDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the addView call below attaches, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.act_coupon_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCouponDetailLayoutBinding bind(@NonNull View rootView) {
    // On a missing child, id holds the id of the view that was not found.
    int id;
    // If a lookup returns null, control leaves this block with id still set to that lookup's id,
    // and the remaining lookups are skipped.
    missingId: {
      id = R.id.coupon_tab;
      MagicIndicator couponTab = ViewBindings.findChildViewById(rootView, id);
      if (couponTab == null) {
        break missingId;
      }

      id = R.id.has_no_coupon;
      LinearLayout hasNoCoupon = ViewBindings.findChildViewById(rootView, id);
      if (hasNoCoupon == null) {
        break missingId;
      }

      // The list id is searched for beneath the root like the others, so the root view itself is
      // never matched against it.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.refresh_group;
      SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
      if (refreshGroup == null) {
        break missingId;
      }

      // The root cast succeeds only for a LinearLayout; any other root type raises a
      // ClassCastException here.
      return new ActCouponDetailLayoutBinding((LinearLayout) rootView, couponTab, hasNoCoupon, list,
          navigationBar, refreshGroup);
    }
    // Gets the full resource name for the failing id so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

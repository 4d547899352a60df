/*
 * Inflates the new-shop chapter pay layout and binds eight required children under a
 * ConstraintLayout root: three ViewPager2 pagers, two RecyclerViews, an ImageView and two
 * ConstraintLayout panels. Control runs from either inflate overload into bind, which resolves
 * each id in turn. bind then either returns a fully populated holder or throws a
 * NullPointerException naming the first missing id. The holder keeps no other state; every field
 * is final and fixed at construction.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.bookread.R;

public final class LayoutChapterPayNewShopNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 coinBundlePager;

  @NonNull
  public final RecyclerView coinBundles;

  @NonNull
  public final ViewPager2 coinPackMonthly;

  @NonNull
  public final ViewPager2 coinVipPager;

  @NonNull
  public final ImageView moreCharge;

  @NonNull
  public final RecyclerView newTabs;

  /**
   * The panels are ConstraintLayouts and the pagers ViewPager2s. A layout element of another class
   * under one of these ids makes bind throw ClassCastException instead.
   */
  @NonNull
  public final ConstraintLayout panelCoinBundles;

  @NonNull
  public final ConstraintLayout panelCoinPackMonthly;

  private LayoutChapterPayNewShopNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 coinBundlePager, @NonNull RecyclerView coinBundles,
      @NonNull ViewPager2 coinPackMonthly, @NonNull ViewPager2 coinVipPager,
      @NonNull ImageView moreCharge, @NonNull RecyclerView newTabs,
      @NonNull ConstraintLayout panelCoinBundles, @NonNull ConstraintLayout panelCoinPackMonthly) {
    this.rootView = rootView;
    this.coinBundlePager = coinBundlePager;
    this.coinBundles = coinBundles;
    this.coinPackMonthly = coinPackMonthly;
    this.coinVipPager = coinVipPager;
    this.moreCharge = moreCharge;
    this.newTabs = newTabs;
    this.panelCoinBundles = panelCoinBundles;
    this.panelCoinPackMonthly = panelCoinPackMonthly;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayNewShopNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no parent layout params and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayNewShopNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_chapter_pay_new_shop_new, parent, false);
    // Attaching before bind means the returned binding's root already sits in parent. bind does
    // not depend on attachment, since it only searches the root's own subtree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayNewShopNewBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Lookups follow field order, so if both coin_bundle_pager and new_tabs were absent, only
      // coin_bundle_pager would appear in the exception.
      id = R.id.coin_bundle_pager;
      ViewPager2 coinBundlePager = ViewBindings.findChildViewById(rootView, id);
      if (coinBundlePager == null) {
        break missingId;
      }

      id = R.id.coin_bundles;
      RecyclerView coinBundles = ViewBindings.findChildViewById(rootView, id);
      if (coinBundles == null) {
        break missingId;
      }

      id = R.id.coin_pack_monthly;
      ViewPager2 coinPackMonthly = ViewBindings.findChildViewById(rootView, id);
      if (coinPackMonthly == null) {
        break missingId;
      }

      id = R.id.coin_vip_pager;
      ViewPager2 coinVipPager = ViewBindings.findChildViewById(rootView, id);
      if (coinVipPager == null) {
        break missingId;
      }

      id = R.id.more_charge;
      ImageView moreCharge = ViewBindings.findChildViewById(rootView, id);
      if (moreCharge == null) {
        break missingId;
      }

      id = R.id.new_tabs;
      RecyclerView newTabs = ViewBindings.findChildViewById(rootView, id);
      if (newTabs == null) {
        break missingId;
      }

      id = R.id.panel_coin_bundles;
      ConstraintLayout panelCoinBundles = ViewBindings.findChildViewById(rootView, id);
      if (panelCoinBundles == null) {
        break missingId;
      }

      id = R.id.panel_coin_pack_monthly;
      ConstraintLayout panelCoinPackMonthly = ViewBindings.findChildViewById(rootView, id);
      if (panelCoinPackMonthly == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null. The cast requires the layout's root
      // element to be a ConstraintLayout.
      return new LayoutChapterPayNewShopNewBinding((ConstraintLayout) rootView, coinBundlePager,
          coinBundles, coinPackMonthly, coinVipPager, moreCharge, newTabs, panelCoinBundles,
          panelCoinPackMonthly);
    }
    // id still names the failed lookup here, because each step assigns it just before searching
    // and breaks out at once on null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

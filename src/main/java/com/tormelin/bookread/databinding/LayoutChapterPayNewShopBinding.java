/*
 * Binds the chapter_pay_new_shop layout, exposing three ViewPager2 pagers, two RecyclerViews, an
 * ImageView and a nested ConstraintLayout panel under a ConstraintLayout root. The inflate
 * overloads create the tree and pass it to bind, which finds all seven children in a fixed order.
 * bind either returns the binding or throws an exception with the resource name of the first child
 * it could not find. The binding only holds references; pagers and lists show nothing until a
 * caller gives them adapters.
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

public final class LayoutChapterPayNewShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ViewPager2 displays pages only after an adapter is set on it. The same holds for the other
   * two pagers in this class.
   */
  @NonNull
  public final ViewPager2 coinBundlePager;

  /**
   * A RecyclerView needs both an adapter and a layout manager from the caller before it lays out
   * items. The same holds for newTabs.
   */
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
   * A nested ConstraintLayout found by id, held separately from the root so callers can change
   * this panel on its own.
   */
  @NonNull
  public final ConstraintLayout panelCoinPackMonthly;

  private LayoutChapterPayNewShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 coinBundlePager, @NonNull RecyclerView coinBundles,
      @NonNull ViewPager2 coinPackMonthly, @NonNull ViewPager2 coinVipPager,
      @NonNull ImageView moreCharge, @NonNull RecyclerView newTabs,
      @NonNull ConstraintLayout panelCoinPackMonthly) {
    this.rootView = rootView;
    this.coinBundlePager = coinBundlePager;
    this.coinBundles = coinBundles;
    this.coinPackMonthly = coinPackMonthly;
    this.coinVipPager = coinVipPager;
    this.moreCharge = moreCharge;
    this.newTabs = newTabs;
    this.panelCoinPackMonthly = panelCoinPackMonthly;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayNewShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayNewShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only to get matching layout params. Attaching to the parent is a
    // separate step below, and only when asked.
    View root = inflater.inflate(R.layout.layout_chapter_pay_new_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayNewShopBinding bind(@NonNull View rootView) {
    // Updated before each of the seven lookups, so after a break it holds the id of the first
    // child not found. For example, if more_charge is missing, the message names more_charge.
    int id;
    missingId: {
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

      id = R.id.panel_coin_pack_monthly;
      ConstraintLayout panelCoinPackMonthly = ViewBindings.findChildViewById(rootView, id);
      if (panelCoinPackMonthly == null) {
        break missingId;
      }

      // Reached only when all seven children are found. The cast requires a ConstraintLayout root.
      return new LayoutChapterPayNewShopBinding((ConstraintLayout) rootView, coinBundlePager,
          coinBundles, coinPackMonthly, coinVipPager, moreCharge, newTabs, panelCoinPackMonthly);
    }
    // Resolves the failing id to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

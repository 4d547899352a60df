/*
 * Inflates the chapter pay shop layout and binds ten required child views as final typed fields
 * over a ConstraintLayout root: lists, a pager, two AsyncViewStub holders and a
 * MaxHeightNestScrollView. The one-argument inflate delegates with no parent. The three-argument
 * one inflates, optionally attaches, then hands the root to bind. bind checks the ids in
 * alphabetical field order, stops at the first that cannot be found and throws with its resource
 * name, so a holder is only ever built with every field set.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.bookread.R;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.widgets.MaxHeightNestScrollView;

public final class LayoutChapterPayNewShopDBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which returns the same instance on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncViewStub avsLayoutActRechargeView;

  @NonNull
  public final RecyclerView coinBundles;

  @NonNull
  public final ConstraintLayout layoutCoins;

  @NonNull
  public final ImageView moreCharge;

  @NonNull
  public final ConstraintLayout panelPay;

  /**
   * Declared as FrameLayout, while layoutCoins and panelPay are ConstraintLayouts. The layout must
   * use these exact classes or subclasses under these ids for bind to succeed.
   */
  @NonNull
  public final FrameLayout panelSubModules;

  @NonNull
  public final ViewPager2 panelSubModulesPage;

  @NonNull
  public final RecyclerView panelSubModulesVertical;

  @NonNull
  public final AsyncViewStub payMemberBenefitsStub;

  @NonNull
  public final MaxHeightNestScrollView scrollPay;

  private LayoutChapterPayNewShopDBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncViewStub avsLayoutActRechargeView, @NonNull RecyclerView coinBundles,
      @NonNull ConstraintLayout layoutCoins, @NonNull ImageView moreCharge,
      @NonNull ConstraintLayout panelPay, @NonNull FrameLayout panelSubModules,
      @NonNull ViewPager2 panelSubModulesPage, @NonNull RecyclerView panelSubModulesVertical,
      @NonNull AsyncViewStub payMemberBenefitsStub,
      @NonNull MaxHeightNestScrollView scrollPay) {
    this.rootView = rootView;
    this.avsLayoutActRechargeView = avsLayoutActRechargeView;
    this.coinBundles = coinBundles;
    this.layoutCoins = layoutCoins;
    this.moreCharge = moreCharge;
    this.panelPay = panelPay;
    this.panelSubModules = panelSubModules;
    this.panelSubModulesPage = panelSubModulesPage;
    this.panelSubModulesVertical = panelSubModulesVertical;
    this.payMemberBenefitsStub = payMemberBenefitsStub;
    this.scrollPay = scrollPay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayNewShopDBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayNewShopDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and the add happens below once inflation is
    // done. When attachToParent is true, the root already sits in parent before its ids are looked
    // up.
    View root = inflater.inflate(R.layout.layout_chapter_pay_new_shop_d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayNewShopDBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.avs_layout_act_recharge_view;
      // findChildViewById searches beneath rootView, and its generic return type is taken from the
      // declared local. A view with this id but another class therefore fails with
      // ClassCastException rather than returning null.
      AsyncViewStub avsLayoutActRechargeView = ViewBindings.findChildViewById(rootView, id);
      if (avsLayoutActRechargeView == null) {
        break missingId;
      }

      id = R.id.coin_bundles;
      RecyclerView coinBundles = ViewBindings.findChildViewById(rootView, id);
      if (coinBundles == null) {
        break missingId;
      }

      id = R.id.layout_coins;
      ConstraintLayout layoutCoins = ViewBindings.findChildViewById(rootView, id);
      if (layoutCoins == null) {
        break missingId;
      }

      id = R.id.more_charge;
      ImageView moreCharge = ViewBindings.findChildViewById(rootView, id);
      if (moreCharge == null) {
        break missingId;
      }

      id = R.id.panel_pay;
      ConstraintLayout panelPay = ViewBindings.findChildViewById(rootView, id);
      if (panelPay == null) {
        break missingId;
      }

      id = R.id.panel_sub_modules;
      FrameLayout panelSubModules = ViewBindings.findChildViewById(rootView, id);
      if (panelSubModules == null) {
        break missingId;
      }

      id = R.id.panel_sub_modules_page;
      ViewPager2 panelSubModulesPage = ViewBindings.findChildViewById(rootView, id);
      if (panelSubModulesPage == null) {
        break missingId;
      }

      id = R.id.panel_sub_modules_vertical;
      RecyclerView panelSubModulesVertical = ViewBindings.findChildViewById(rootView, id);
      if (panelSubModulesVertical == null) {
        break missingId;
      }

      id = R.id.pay_member_benefits_stub;
      AsyncViewStub payMemberBenefitsStub = ViewBindings.findChildViewById(rootView, id);
      if (payMemberBenefitsStub == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all ten views were found.
      id = R.id.scroll_pay;
      MaxHeightNestScrollView scrollPay = ViewBindings.findChildViewById(rootView, id);
      if (scrollPay == null) {
        break missingId;
      }

      return new LayoutChapterPayNewShopDBinding((ConstraintLayout) rootView,
          avsLayoutActRechargeView, coinBundles, layoutCoins, moreCharge, panelPay,
          panelSubModules, panelSubModulesPage, panelSubModulesVertical, payMemberBenefitsStub,
          scrollPay);
    }
    // id still holds the failed lookup's value. If every lookup up to panel_pay succeeds but
    // panel_sub_modules is absent, id is R.id.panel_sub_modules and getResourceName gives the
    // package:id/panel_sub_modules form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

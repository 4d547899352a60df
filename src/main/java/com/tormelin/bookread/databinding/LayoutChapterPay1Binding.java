/*
 * Binds the chapter payment layout, whose root is a PayInfoView, and exposes twelve required
 * children: three text views, a gap view and eight ViewStubs. bind checks every child by id in a
 * fixed order, casts the root to PayInfoView and returns the binding. If a child is absent, it
 * throws NullPointerException naming the first missing id. Both inflate overloads end in bind.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.bookread.text.readfile.PayInfoView;

public final class LayoutChapterPay1Binding implements ViewBinding {
  /**
   * Typed as PayInfoView, so getRoot hands callers that class directly without a cast.
   */
  @NonNull
  private final PayInfoView rootView;

  @NonNull
  public final TextView couponUnlock;

  @NonNull
  public final ViewStub fullBuy;

  /**
   * Bound as a plain View, so view-specific methods need a cast.
   */
  @NonNull
  public final View gap;

  @NonNull
  public final TextView msgUnlock;

  /**
   * Like the other ViewStub fields, this reference stays on the stub itself. After inflate(), the
   * stub leaves the hierarchy, and the panel view must be taken from the inflate() return value or
   * looked up again.
   */
  @NonNull
  public final ViewStub panelCoinPackStub;

  @NonNull
  public final ViewStub panelPayStub;

  @NonNull
  public final ViewStub panelUnlockStub;

  @NonNull
  public final ViewStub panelVip;

  @NonNull
  public final ViewStub panelWatchAdsStar;

  @NonNull
  public final ViewStub panelWatchAdsStub;

  @NonNull
  public final TextView unlockHint;

  @NonNull
  public final ViewStub watchAd;

  /**
   * Private, and bind is the only caller, so all twelve fields are non-null on any instance.
   */
  private LayoutChapterPay1Binding(@NonNull PayInfoView rootView, @NonNull TextView couponUnlock,
      @NonNull ViewStub fullBuy, @NonNull View gap, @NonNull TextView msgUnlock,
      @NonNull ViewStub panelCoinPackStub, @NonNull ViewStub panelPayStub,
      @NonNull ViewStub panelUnlockStub, @NonNull ViewStub panelVip,
      @NonNull ViewStub panelWatchAdsStar, @NonNull ViewStub panelWatchAdsStub,
      @NonNull TextView unlockHint, @NonNull ViewStub watchAd) {
    this.rootView = rootView;
    this.couponUnlock = couponUnlock;
    this.fullBuy = fullBuy;
    this.gap = gap;
    this.msgUnlock = msgUnlock;
    this.panelCoinPackStub = panelCoinPackStub;
    this.panelPayStub = panelPayStub;
    this.panelUnlockStub = panelUnlockStub;
    this.panelVip = panelVip;
    this.panelWatchAdsStar = panelWatchAdsStar;
    this.panelWatchAdsStub = panelWatchAdsStub;
    this.unlockHint = unlockHint;
    this.watchAd = watchAd;
  }

  @Override
  @NonNull
  public PayInfoView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPay1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPay1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the PayInfoView itself.
    // Attaching, if asked, is done by addView below, with a parent that must not be null.
    View root = inflater.inflate(R.layout.layout_chapter_pay_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPay1Binding bind(@NonNull View rootView) {
    // id holds the view id that was last looked up, so a missing one can be reported.
    int id;
    // Twelve lookups, each overwriting id before the check. For example, if panel_vip is the only
    // id absent, the first seven lookups succeed and the error names panel_vip.
    missingId: {
      id = R.id.coupon_unlock;
      TextView couponUnlock = ViewBindings.findChildViewById(rootView, id);
      if (couponUnlock == null) {
        break missingId;
      }

      id = R.id.full_buy;
      ViewStub fullBuy = ViewBindings.findChildViewById(rootView, id);
      if (fullBuy == null) {
        break missingId;
      }

      id = R.id.gap;
      View gap = ViewBindings.findChildViewById(rootView, id);
      if (gap == null) {
        break missingId;
      }

      id = R.id.msg_unlock;
      TextView msgUnlock = ViewBindings.findChildViewById(rootView, id);
      if (msgUnlock == null) {
        break missingId;
      }

      id = R.id.panel_coin_pack_stub;
      ViewStub panelCoinPackStub = ViewBindings.findChildViewById(rootView, id);
      if (panelCoinPackStub == null) {
        break missingId;
      }

      id = R.id.panel_pay_stub;
      ViewStub panelPayStub = ViewBindings.findChildViewById(rootView, id);
      if (panelPayStub == null) {
        break missingId;
      }

      id = R.id.panel_unlock_stub;
      ViewStub panelUnlockStub = ViewBindings.findChildViewById(rootView, id);
      if (panelUnlockStub == null) {
        break missingId;
      }

      id = R.id.panel_vip;
      ViewStub panelVip = ViewBindings.findChildViewById(rootView, id);
      if (panelVip == null) {
        break missingId;
      }

      id = R.id.panel_watch_ads_star;
      ViewStub panelWatchAdsStar = ViewBindings.findChildViewById(rootView, id);
      if (panelWatchAdsStar == null) {
        break missingId;
      }

      id = R.id.panel_watch_ads_stub;
      ViewStub panelWatchAdsStub = ViewBindings.findChildViewById(rootView, id);
      if (panelWatchAdsStub == null) {
        break missingId;
      }

      id = R.id.unlock_hint;
      TextView unlockHint = ViewBindings.findChildViewById(rootView, id);
      if (unlockHint == null) {
        break missingId;
      }

      id = R.id.watch_ad;
      ViewStub watchAd = ViewBindings.findChildViewById(rootView, id);
      if (watchAd == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a PayInfoView.
      return new LayoutChapterPay1Binding((PayInfoView) rootView, couponUnlock, fullBuy, gap,
          msgUnlock, panelCoinPackStub, panelPayStub, panelUnlockStub, panelVip, panelWatchAdsStar,
          panelWatchAdsStub, unlockHint, watchAd);
    }
    // Only reached through a break, so id is always the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

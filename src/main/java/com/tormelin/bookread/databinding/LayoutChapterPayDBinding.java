/*
 * Binds the views of the layout_chapter_pay_d layout to typed fields, so callers can reach them
 * without doing their own lookups. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up seventeen child ids in a fixed order and builds the instance only when every
 * one is found. The first missing id ends the search with a NullPointerException that names it.
 * Seven fields are ViewStubs, and each of them holds no content until inflate() is called on that
 * stub.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.common.view.SpaceView;

public final class LayoutChapterPayDBinding implements ViewBinding {
  /**
   * The layout's top view, which getRoot returns; bind fills it by casting the passed root to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkHint;

  @NonNull
  public final TextView couponUnlock;

  /**
   * As with every ViewStub here, calling inflate() swaps the stub out of the hierarchy for its
   * content, so afterwards this field refers to a detached stub and not to the shown panel.
   */
  @NonNull
  public final ViewStub fullBuy;

  @NonNull
  public final SpaceView gapItemForBalance;

  @NonNull
  public final ImageView imgCheckHint;

  @NonNull
  public final TextView msgUnlock;

  @NonNull
  public final RecyclerView newTabs;

  @NonNull
  public final ViewStub panelBalance;

  @NonNull
  public final ConstraintLayout panelBottom;

  @NonNull
  public final LinearLayout panelCheckHint;

  @NonNull
  public final ViewStub panelCoinPackStub;

  @NonNull
  public final ViewStub panelVip;

  @NonNull
  public final ViewStub panelWatchAdsStar;

  @NonNull
  public final ViewStub panelWatchAdsStub;

  @NonNull
  public final ViewStub panelWatchAdsUnEnableStub;

  @NonNull
  public final TextView unlock;

  @NonNull
  public final TextView unlockHint;

  /**
   * Only bind calls this private constructor, and only after every lookup has returned non-null,
   * so each final field is set once and is never null.
   */
  private LayoutChapterPayDBinding(@NonNull LinearLayout rootView, @NonNull TextView checkHint,
      @NonNull TextView couponUnlock, @NonNull ViewStub fullBuy,
      @NonNull SpaceView gapItemForBalance, @NonNull ImageView imgCheckHint,
      @NonNull TextView msgUnlock, @NonNull RecyclerView newTabs, @NonNull ViewStub panelBalance,
      @NonNull ConstraintLayout panelBottom, @NonNull LinearLayout panelCheckHint,
      @NonNull ViewStub panelCoinPackStub, @NonNull ViewStub panelVip,
      @NonNull ViewStub panelWatchAdsStar, @NonNull ViewStub panelWatchAdsStub,
      @NonNull ViewStub panelWatchAdsUnEnableStub, @NonNull TextView unlock,
      @NonNull TextView unlockHint) {
    this.rootView = rootView;
    this.checkHint = checkHint;
    this.couponUnlock = couponUnlock;
    this.fullBuy = fullBuy;
    this.gapItemForBalance = gapItemForBalance;
    this.imgCheckHint = imgCheckHint;
    this.msgUnlock = msgUnlock;
    this.newTabs = newTabs;
    this.panelBalance = panelBalance;
    this.panelBottom = panelBottom;
    this.panelCheckHint = panelCheckHint;
    this.panelCoinPackStub = panelCoinPackStub;
    this.panelVip = panelVip;
    this.panelWatchAdsStar = panelWatchAdsStar;
    this.panelWatchAdsStub = panelWatchAdsStub;
    this.panelWatchAdsUnEnableStub = panelWatchAdsUnEnableStub;
    this.unlock = unlock;
    this.unlockHint = unlockHint;
  }

  /**
   * Returns the same LinearLayout that was handed to bind, which is the view to add to a screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a parent and is left
   * unattached.
   */
  @NonNull
  public static LayoutChapterPayDBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayDBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so inflate returns the layout's own root rather than
    // the parent; when attaching is wanted, it is done by addView below.
    View root = inflater.inflate(R.layout.layout_chapter_pay_d, parent, false);
    // A true attachToParent requires a non-null parent, because parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, as long as its root is a LinearLayout that holds all
   * seventeen ids; otherwise a lookup fails or the cast below throws ClassCastException.
   */
  @NonNull
  public static LayoutChapterPayDBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // Falling out of this labeled block means some view was missing. For example, if check_hint
    // and coupon_unlock exist but full_buy does not, id holds R.id.full_buy at the break, and the
    // fourteen ids after it are never looked up.
    missingId: {
      id = R.id.check_hint;
      TextView checkHint = ViewBindings.findChildViewById(rootView, id);
      if (checkHint == null) {
        break missingId;
      }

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

      id = R.id.gap_item_for_balance;
      SpaceView gapItemForBalance = ViewBindings.findChildViewById(rootView, id);
      if (gapItemForBalance == null) {
        break missingId;
      }

      id = R.id.img_check_hint;
      ImageView imgCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckHint == null) {
        break missingId;
      }

      id = R.id.msg_unlock;
      TextView msgUnlock = ViewBindings.findChildViewById(rootView, id);
      if (msgUnlock == null) {
        break missingId;
      }

      id = R.id.new_tabs;
      RecyclerView newTabs = ViewBindings.findChildViewById(rootView, id);
      if (newTabs == null) {
        break missingId;
      }

      id = R.id.panel_balance;
      ViewStub panelBalance = ViewBindings.findChildViewById(rootView, id);
      if (panelBalance == null) {
        break missingId;
      }

      id = R.id.panel_bottom;
      ConstraintLayout panelBottom = ViewBindings.findChildViewById(rootView, id);
      if (panelBottom == null) {
        break missingId;
      }

      id = R.id.panel_check_hint;
      LinearLayout panelCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (panelCheckHint == null) {
        break missingId;
      }

      id = R.id.panel_coin_pack_stub;
      ViewStub panelCoinPackStub = ViewBindings.findChildViewById(rootView, id);
      if (panelCoinPackStub == null) {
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

      id = R.id.panel_watch_ads_un_enable_stub;
      ViewStub panelWatchAdsUnEnableStub = ViewBindings.findChildViewById(rootView, id);
      if (panelWatchAdsUnEnableStub == null) {
        break missingId;
      }

      id = R.id.unlock;
      TextView unlock = ViewBindings.findChildViewById(rootView, id);
      if (unlock == null) {
        break missingId;
      }

      id = R.id.unlock_hint;
      TextView unlockHint = ViewBindings.findChildViewById(rootView, id);
      if (unlockHint == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new LayoutChapterPayDBinding((LinearLayout) rootView, checkHint, couponUnlock, fullBuy,
          gapItemForBalance, imgCheckHint, msgUnlock, newTabs, panelBalance, panelBottom,
          panelCheckHint, panelCoinPackStub, panelVip, panelWatchAdsStar, panelWatchAdsStub,
          panelWatchAdsUnEnableStub, unlock, unlockHint);
    }
    // Converts the id that was left at the break into its full resource name, so the message names
    // the layout element and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

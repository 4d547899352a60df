/*
 * Holds typed references to the twelve named children of the return_dialog_coin_gift_free_layout
 * layout, so callers need no id lookups of their own. Callers either inflate the layout through
 * one of the two inflate methods, which pass the new root to bind, or hand an already inflated
 * root straight to bind. bind looks up each required child under the root in a fixed order. It
 * either builds the instance or throws, so an instance always has every view.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.TextViewAdapterItalic;

public final class ReturnDialogCoinGiftFreeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView add1;

  @NonNull
  public final ImageView add2;

  /**
   * The two Barrier helpers are looked up like ordinary children, so removing either id from the
   * layout makes bind throw even though they are layout helpers rather than visible content.
   */
  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final TextView coinLabel;

  /**
   * coinTv, giftCoinTv and tvMinsFree are typed as TextViewAdapterItalic, so the layout must
   * declare that class for these ids or assigning the generic lookup result fails with
   * ClassCastException.
   */
  @NonNull
  public final TextViewAdapterItalic coinTv;

  @NonNull
  public final TextView giftCoinLabel;

  @NonNull
  public final TextView giftCoinOriginTv;

  @NonNull
  public final TextViewAdapterItalic giftCoinTv;

  @NonNull
  public final LinearLayout layoutGiftCoin;

  @NonNull
  public final TextViewAdapterItalic tvMinsFree;

  @NonNull
  public final TextView tvMinsFreeLabel;

  /**
   * Private, so bind is the only way to create an instance, and bind passes a non-null view for
   * every argument.
   */
  private ReturnDialogCoinGiftFreeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView add1, @NonNull ImageView add2, @NonNull Barrier barrierBottom,
      @NonNull Barrier barrierTop, @NonNull TextView coinLabel, @NonNull TextViewAdapterItalic coinTv,
      @NonNull TextView giftCoinLabel, @NonNull TextView giftCoinOriginTv,
      @NonNull TextViewAdapterItalic giftCoinTv, @NonNull LinearLayout layoutGiftCoin,
      @NonNull TextViewAdapterItalic tvMinsFree, @NonNull TextView tvMinsFreeLabel) {
    this.rootView = rootView;
    this.add1 = add1;
    this.add2 = add2;
    this.barrierBottom = barrierBottom;
    this.barrierTop = barrierTop;
    this.coinLabel = coinLabel;
    this.coinTv = coinTv;
    this.giftCoinLabel = giftCoinLabel;
    this.giftCoinOriginTv = giftCoinOriginTv;
    this.giftCoinTv = giftCoinTv;
    this.layoutGiftCoin = layoutGiftCoin;
    this.tvMinsFree = tvMinsFree;
    this.tvMinsFreeLabel = tvMinsFreeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReturnDialogCoinGiftFreeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReturnDialogCoinGiftFreeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, even when a parent is given. The
    // parent only supplies layout params here, and attaching is done separately below so the
    // inflater returns the new root rather than the parent.
    View root = inflater.inflate(R.layout.return_dialog_coin_gift_free_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReturnDialogCoinGiftFreeLayoutBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor arguments, so when several ids are
      // missing only the first in this order is reported.
      id = R.id.add_1;
      ImageView add1 = ViewBindings.findChildViewById(rootView, id);
      if (add1 == null) {
        break missingId;
      }

      id = R.id.add_2;
      ImageView add2 = ViewBindings.findChildViewById(rootView, id);
      if (add2 == null) {
        break missingId;
      }

      id = R.id.barrier_bottom;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.id.barrier_top;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      id = R.id.coin_label;
      TextView coinLabel = ViewBindings.findChildViewById(rootView, id);
      if (coinLabel == null) {
        break missingId;
      }

      id = R.id.coin_tv;
      TextViewAdapterItalic coinTv = ViewBindings.findChildViewById(rootView, id);
      if (coinTv == null) {
        break missingId;
      }

      id = R.id.gift_coin_label;
      TextView giftCoinLabel = ViewBindings.findChildViewById(rootView, id);
      if (giftCoinLabel == null) {
        break missingId;
      }

      id = R.id.gift_coin_origin_tv;
      TextView giftCoinOriginTv = ViewBindings.findChildViewById(rootView, id);
      if (giftCoinOriginTv == null) {
        break missingId;
      }

      id = R.id.gift_coin_tv;
      TextViewAdapterItalic giftCoinTv = ViewBindings.findChildViewById(rootView, id);
      if (giftCoinTv == null) {
        break missingId;
      }

      id = R.id.layout_gift_coin;
      LinearLayout layoutGiftCoin = ViewBindings.findChildViewById(rootView, id);
      if (layoutGiftCoin == null) {
        break missingId;
      }

      id = R.id.tv_mins_free;
      TextViewAdapterItalic tvMinsFree = ViewBindings.findChildViewById(rootView, id);
      if (tvMinsFree == null) {
        break missingId;
      }

      id = R.id.tv_mins_free_label;
      TextView tvMinsFreeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMinsFreeLabel == null) {
        break missingId;
      }

      // Every child was found, so the root is cast to ConstraintLayout; a root of any other type
      // fails here with ClassCastException.
      return new ReturnDialogCoinGiftFreeLayoutBinding((ConstraintLayout) rootView, add1, add2,
          barrierBottom, barrierTop, coinLabel, coinTv, giftCoinLabel, giftCoinOriginTv,
          giftCoinTv, layoutGiftCoin, tvMinsFree, tvMinsFreeLabel);
    }
    // Reached only through a break, so id holds the lookup that failed; getResourceName turns it
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

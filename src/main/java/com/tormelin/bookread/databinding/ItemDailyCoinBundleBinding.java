/*
 * Holds typed references to the seven child views of the item_daily_coin_bundle layout, which sit
 * under a ConstraintLayout root. inflate creates the view tree and passes its root to bind. bind
 * resolves bg, buy, coins, getDaily, getOnce, nightMask and rightTopText by id in that order. The
 * first view not found stops the lookups and raises a NullPointerException that names it;
 * otherwise every field is filled and stays fixed for the binding's lifetime.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class ItemDailyCoinBundleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextView buy;

  @NonNull
  public final TextView coins;

  @NonNull
  public final TextView getDaily;

  @NonNull
  public final TextView getOnce;

  /**
   * Typed only as View, so callers get no subclass methods without a cast. bind accepts any view
   * type under this id.
   */
  @NonNull
  public final View nightMask;

  @NonNull
  public final TextView rightTopText;

  private ItemDailyCoinBundleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull TextView buy, @NonNull TextView coins, @NonNull TextView getDaily,
      @NonNull TextView getOnce, @NonNull View nightMask, @NonNull TextView rightTopText) {
    this.rootView = rootView;
    this.bg = bg;
    this.buy = buy;
    this.coins = coins;
    this.getDaily = getDaily;
    this.getOnce = getOnce;
    this.nightMask = nightMask;
    this.rightTopText = rightTopText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyCoinBundleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyCoinBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag keeps root as the inflated ConstraintLayout. If attachToParent is true
    // and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.item_daily_coin_bundle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyCoinBundleBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on failure, it names the view that caused the break out
    // of the block.
    int id;
    missingId: {
      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.buy;
      TextView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.coins;
      TextView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.get_daily;
      TextView getDaily = ViewBindings.findChildViewById(rootView, id);
      if (getDaily == null) {
        break missingId;
      }

      id = R.id.get_once;
      TextView getOnce = ViewBindings.findChildViewById(rootView, id);
      if (getOnce == null) {
        break missingId;
      }

      id = R.id.night_mask;
      View nightMask = ViewBindings.findChildViewById(rootView, id);
      if (nightMask == null) {
        break missingId;
      }

      id = R.id.right_top_text;
      TextView rightTopText = ViewBindings.findChildViewById(rootView, id);
      if (rightTopText == null) {
        break missingId;
      }

      return new ItemDailyCoinBundleBinding((ConstraintLayout) rootView, bg, buy, coins, getDaily,
          getOnce, nightMask, rightTopText);
    }
    // Example: with get_daily absent, the lookups stop after coins, and get_once and the later
    // views are never searched. The message then reports the get_daily resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

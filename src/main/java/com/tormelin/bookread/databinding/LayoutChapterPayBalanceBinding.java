/*
 * Binds the layout_chapter_pay_balance layout, rooted in a LinearLayout, to a holder of six
 * required child views: three TextViews, two ImageViews and one plain View. inflate builds the
 * view tree and hands its root to bind. bind checks the children in declaration order and either
 * constructs the holder or throws for the first id it cannot find. Field names, including
 * banlance, match the layout ids one for one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;

public final class LayoutChapterPayBalanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView banlance;

  @NonNull
  public final TextView coins;

  @NonNull
  public final View giftDivider;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final TextView gifts;

  @NonNull
  public final ImageView refresh;

  /**
   * Private: the only way to get an instance is through bind, after each argument has been checked
   * for null.
   */
  private LayoutChapterPayBalanceBinding(@NonNull LinearLayout rootView, @NonNull TextView banlance,
      @NonNull TextView coins, @NonNull View giftDivider, @NonNull ImageView giftIcon,
      @NonNull TextView gifts, @NonNull ImageView refresh) {
    this.rootView = rootView;
    this.banlance = banlance;
    this.coins = coins;
    this.giftDivider = giftDivider;
    this.giftIcon = giftIcon;
    this.gifts = gifts;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the attach step calls
    // parent.addView directly.
    View root = inflater.inflate(R.layout.layout_chapter_pay_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayBalanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    // Example: with banlance, coins and gift_divider present but gift_icon absent, the block is
    // left with id equal to R.id.gift_icon, and gifts and refresh are never looked up.
    missingId: {
      id = R.id.banlance;
      TextView banlance = ViewBindings.findChildViewById(rootView, id);
      if (banlance == null) {
        break missingId;
      }

      id = R.id.coins;
      TextView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.gift_divider;
      View giftDivider = ViewBindings.findChildViewById(rootView, id);
      if (giftDivider == null) {
        break missingId;
      }

      id = R.id.gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.gifts;
      TextView gifts = ViewBindings.findChildViewById(rootView, id);
      if (gifts == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      return new LayoutChapterPayBalanceBinding((LinearLayout) rootView, banlance, coins,
          giftDivider, giftIcon, gifts, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException instead of a partial holder being
    // returned, so the failure surfaces at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

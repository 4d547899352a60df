/*
 * Gives typed access to the views of the layout_chapter_pay_coin_bundle layout, whose root must be
 * a ConstraintLayout. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up twelve child views by ID and returns a binding that holds all of them, or throws with
 * the name of the first ID it cannot find. Every field is final and set once by the private
 * constructor, so a binding keeps pointing at the views it was created with.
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
import com.tormelin.common.view.SpaceView;
import com.tormelin.commonlib.view.CustomCountDowView;

public final class LayoutChapterPayCoinBundleBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the passed view to
   * ConstraintLayout, so a layout with any other root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bg;

  @NonNull
  public final TextView bonus;

  @NonNull
  public final SpaceView border;

  @NonNull
  public final TextView buy;

  @NonNull
  public final TextView coins;

  @NonNull
  public final CustomCountDowView countDown;

  @NonNull
  public final TextView extra;

  @NonNull
  public final ConstraintLayout groupCorner;

  @NonNull
  public final ImageView iconBonus;

  @NonNull
  public final ImageView iconCoins;

  @NonNull
  public final SpaceView mask;

  @NonNull
  public final TextView specialCorner;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked are
   * non-null.
   */
  private LayoutChapterPayCoinBundleBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpaceView bg, @NonNull TextView bonus, @NonNull SpaceView border,
      @NonNull TextView buy, @NonNull TextView coins, @NonNull CustomCountDowView countDown,
      @NonNull TextView extra, @NonNull ConstraintLayout groupCorner, @NonNull ImageView iconBonus,
      @NonNull ImageView iconCoins, @NonNull SpaceView mask, @NonNull TextView specialCorner) {
    this.rootView = rootView;
    this.bg = bg;
    this.bonus = bonus;
    this.border = border;
    this.buy = buy;
    this.coins = coins;
    this.countDown = countDown;
    this.extra = extra;
    this.groupCorner = groupCorner;
    this.iconBonus = iconBonus;
    this.iconCoins = iconCoins;
    this.mask = mask;
    this.specialCorner = specialCorner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayCoinBundleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from a parent and is left
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayCoinBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so LayoutInflater returns the layout's own
    // root rather than parent. The parent is still used to create layout params for that root.
    View root = inflater.inflate(R.layout.layout_chapter_pay_coin_bundle, parent, false);
    // Attaching is done by hand after inflation. parent must be non-null when attachToParent is
    // true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayCoinBundleBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the ID that was not found.
    int id;
    // Lookups run in a fixed order and stop at the first missing view. A break skips the
    // constructor and falls through to the throw below. A view found with a type other than the
    // declared local fails with ClassCastException on assignment.
    missingId: {
      id = R.id.bg;
      SpaceView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bonus;
      TextView bonus = ViewBindings.findChildViewById(rootView, id);
      if (bonus == null) {
        break missingId;
      }

      id = R.id.border;
      SpaceView border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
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

      id = R.id.count_down;
      CustomCountDowView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.extra;
      TextView extra = ViewBindings.findChildViewById(rootView, id);
      if (extra == null) {
        break missingId;
      }

      id = R.id.group_corner;
      ConstraintLayout groupCorner = ViewBindings.findChildViewById(rootView, id);
      if (groupCorner == null) {
        break missingId;
      }

      id = R.id.icon_bonus;
      ImageView iconBonus = ViewBindings.findChildViewById(rootView, id);
      if (iconBonus == null) {
        break missingId;
      }

      id = R.id.icon_coins;
      ImageView iconCoins = ViewBindings.findChildViewById(rootView, id);
      if (iconCoins == null) {
        break missingId;
      }

      id = R.id.mask;
      SpaceView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.special_corner;
      TextView specialCorner = ViewBindings.findChildViewById(rootView, id);
      if (specialCorner == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view.
      return new LayoutChapterPayCoinBundleBinding((ConstraintLayout) rootView, bg, bonus, border,
          buy, coins, countDown, extra, groupCorner, iconBonus, iconCoins, mask, specialCorner);
    }
    // Turns the numeric ID into its package-qualified resource name. For example, if buy were
    // absent, the message would end with that name for id/buy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

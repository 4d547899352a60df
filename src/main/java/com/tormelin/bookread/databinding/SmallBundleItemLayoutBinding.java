/*
 * Holds typed references to the small_bundle_item_layout: its ConstraintLayout root and 28
 * children, including two custom views from the common library, a ConstraintLayout Group and two
 * plain Views. Most children fall into a month set and a once set of text and image views, plus
 * others such as price, total and question views. inflate builds the layout and passes it to bind,
 * or bind is called directly on an existing view. bind checks the children one by one and throws
 * on the first one it cannot find, so every returned binding has all 28 fields non-null.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.commonlib.view.TextViewAdapterItalic;

public final class SmallBundleItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allNumTv;

  /**
   * Typed as CustomCountDowView, so the view under this ID must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomCountDowView cdv;

  /**
   * Declared as a plain View, so any view type under this ID is accepted.
   */
  @NonNull
  public final View fg;

  @NonNull
  public final ImageView highLight;

  @NonNull
  public final ImageView moneyIm;

  @NonNull
  public final TextView monthDallyTip;

  @NonNull
  public final TextView monthGainTitle;

  @NonNull
  public final ImageView monthGiftMoneyIm;

  @NonNull
  public final TextView monthGiftMoneyPerDay;

  @NonNull
  public final ImageView monthGiftMoneySmallIm;

  @NonNull
  public final TextView monthGiftMoneyTv;

  @NonNull
  public final TextView monthLeftKuo;

  @NonNull
  public final TextView monthOriginGiftMoneyTv;

  @NonNull
  public final TextView monthRightKuo;

  /**
   * Typed as TextViewAdapterItalic rather than a plain TextView, so the layout must declare that
   * class for this ID.
   */
  @NonNull
  public final TextViewAdapterItalic moreGainTv;

  @NonNull
  public final TextView onceAddGiftBox;

  @NonNull
  public final TextView onceAddGiftMoney;

  @NonNull
  public final TextView onceGainTitle;

  @NonNull
  public final ImageView onceGiftBox;

  @NonNull
  public final ImageView onceGiftMoneyIm;

  @NonNull
  public final TextView onceGiftMoneyTv;

  @NonNull
  public final TextView onceMoneyTv;

  @NonNull
  public final TextView onceOriginGiftMoneyTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final ImageView questionIm;

  /**
   * A ConstraintLayout Group is a helper that carries an ID and is found like any other child. The
   * layout must declare it, even though it draws nothing itself.
   */
  @NonNull
  public final Group signPerDayGroup;

  /**
   * Declared as a plain View like fg, so its layout element may be of any view type.
   */
  @NonNull
  public final View topBg;

  @NonNull
  public final TextView total;

  /**
   * Private; bind is the only caller, and it passes the 29 arguments in field order, root first.
   */
  private SmallBundleItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allNumTv, @NonNull CustomCountDowView cdv, @NonNull View fg,
      @NonNull ImageView highLight, @NonNull ImageView moneyIm, @NonNull TextView monthDallyTip,
      @NonNull TextView monthGainTitle, @NonNull ImageView monthGiftMoneyIm,
      @NonNull TextView monthGiftMoneyPerDay, @NonNull ImageView monthGiftMoneySmallIm,
      @NonNull TextView monthGiftMoneyTv, @NonNull TextView monthLeftKuo,
      @NonNull TextView monthOriginGiftMoneyTv, @NonNull TextView monthRightKuo,
      @NonNull TextViewAdapterItalic moreGainTv, @NonNull TextView onceAddGiftBox,
      @NonNull TextView onceAddGiftMoney, @NonNull TextView onceGainTitle,
      @NonNull ImageView onceGiftBox, @NonNull ImageView onceGiftMoneyIm,
      @NonNull TextView onceGiftMoneyTv, @NonNull TextView onceMoneyTv,
      @NonNull TextView onceOriginGiftMoneyTv, @NonNull TextView priceTv,
      @NonNull ImageView questionIm, @NonNull Group signPerDayGroup, @NonNull View topBg,
      @NonNull TextView total) {
    this.rootView = rootView;
    this.allNumTv = allNumTv;
    this.cdv = cdv;
    this.fg = fg;
    this.highLight = highLight;
    this.moneyIm = moneyIm;
    this.monthDallyTip = monthDallyTip;
    this.monthGainTitle = monthGainTitle;
    this.monthGiftMoneyIm = monthGiftMoneyIm;
    this.monthGiftMoneyPerDay = monthGiftMoneyPerDay;
    this.monthGiftMoneySmallIm = monthGiftMoneySmallIm;
    this.monthGiftMoneyTv = monthGiftMoneyTv;
    this.monthLeftKuo = monthLeftKuo;
    this.monthOriginGiftMoneyTv = monthOriginGiftMoneyTv;
    this.monthRightKuo = monthRightKuo;
    this.moreGainTv = moreGainTv;
    this.onceAddGiftBox = onceAddGiftBox;
    this.onceAddGiftMoney = onceAddGiftMoney;
    this.onceGainTitle = onceGainTitle;
    this.onceGiftBox = onceGiftBox;
    this.onceGiftMoneyIm = onceGiftMoneyIm;
    this.onceGiftMoneyTv = onceGiftMoneyTv;
    this.onceMoneyTv = onceMoneyTv;
    this.onceOriginGiftMoneyTv = onceOriginGiftMoneyTv;
    this.priceTv = priceTv;
    this.questionIm = questionIm;
    this.signPerDayGroup = signPerDayGroup;
    this.topBg = topBg;
    this.total = total;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type rather than a plain View, so callers can use it without a
    // cast.
    return rootView;
  }

  @NonNull
  public static SmallBundleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from, so the root's
    // layout_width and layout_height attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallBundleItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot stays false. The view is added below only
    // when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.small_bundle_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflation paths go through bind, so a layout missing any child fails right after
    // inflation rather than later, when a field is read.
    return bind(root);
  }

  @NonNull
  public static SmallBundleItemLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // and its ID is reported.
    int id;
    missingId: {
      // Lookups run in field order from all_num_tv to total, and that order decides which ID is
      // reported when several are absent.
      id = R.id.all_num_tv;
      TextView allNumTv = ViewBindings.findChildViewById(rootView, id);
      if (allNumTv == null) {
        break missingId;
      }

      id = R.id.cdv;
      // findChildViewById returns the view cast to the declared local type. A view of another
      // class under this ID throws ClassCastException rather than reaching the null check.
      CustomCountDowView cdv = ViewBindings.findChildViewById(rootView, id);
      if (cdv == null) {
        break missingId;
      }

      id = R.id.fg;
      // As a plain View local, this lookup fails only when the ID is absent, never because of the
      // view's type.
      View fg = ViewBindings.findChildViewById(rootView, id);
      if (fg == null) {
        break missingId;
      }

      id = R.id.high_light;
      ImageView highLight = ViewBindings.findChildViewById(rootView, id);
      if (highLight == null) {
        break missingId;
      }

      id = R.id.money_im;
      ImageView moneyIm = ViewBindings.findChildViewById(rootView, id);
      if (moneyIm == null) {
        break missingId;
      }

      id = R.id.month_dally_tip;
      TextView monthDallyTip = ViewBindings.findChildViewById(rootView, id);
      if (monthDallyTip == null) {
        break missingId;
      }

      id = R.id.month_gain_title;
      TextView monthGainTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthGainTitle == null) {
        break missingId;
      }

      id = R.id.month_gift_money_im;
      ImageView monthGiftMoneyIm = ViewBindings.findChildViewById(rootView, id);
      if (monthGiftMoneyIm == null) {
        break missingId;
      }

      id = R.id.month_gift_money_per_day;
      TextView monthGiftMoneyPerDay = ViewBindings.findChildViewById(rootView, id);
      if (monthGiftMoneyPerDay == null) {
        break missingId;
      }

      id = R.id.month_gift_money_small_im;
      ImageView monthGiftMoneySmallIm = ViewBindings.findChildViewById(rootView, id);
      if (monthGiftMoneySmallIm == null) {
        break missingId;
      }

      id = R.id.month_gift_money_tv;
      TextView monthGiftMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (monthGiftMoneyTv == null) {
        break missingId;
      }

      id = R.id.month_left_kuo;
      TextView monthLeftKuo = ViewBindings.findChildViewById(rootView, id);
      if (monthLeftKuo == null) {
        break missingId;
      }

      id = R.id.month_origin_gift_money_tv;
      TextView monthOriginGiftMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (monthOriginGiftMoneyTv == null) {
        break missingId;
      }

      id = R.id.month_right_kuo;
      TextView monthRightKuo = ViewBindings.findChildViewById(rootView, id);
      if (monthRightKuo == null) {
        break missingId;
      }

      id = R.id.more_gain_tv;
      TextViewAdapterItalic moreGainTv = ViewBindings.findChildViewById(rootView, id);
      if (moreGainTv == null) {
        break missingId;
      }

      id = R.id.once_add_gift_box;
      TextView onceAddGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (onceAddGiftBox == null) {
        break missingId;
      }

      id = R.id.once_add_gift_money;
      TextView onceAddGiftMoney = ViewBindings.findChildViewById(rootView, id);
      if (onceAddGiftMoney == null) {
        break missingId;
      }

      id = R.id.once_gain_title;
      TextView onceGainTitle = ViewBindings.findChildViewById(rootView, id);
      if (onceGainTitle == null) {
        break missingId;
      }

      id = R.id.once_gift_box;
      ImageView onceGiftBox = ViewBindings.findChildViewById(rootView, id);
      if (onceGiftBox == null) {
        break missingId;
      }

      id = R.id.once_gift_money_im;
      ImageView onceGiftMoneyIm = ViewBindings.findChildViewById(rootView, id);
      if (onceGiftMoneyIm == null) {
        break missingId;
      }

      id = R.id.once_gift_money_tv;
      TextView onceGiftMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (onceGiftMoneyTv == null) {
        break missingId;
      }

      id = R.id.once_money_tv;
      TextView onceMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (onceMoneyTv == null) {
        break missingId;
      }

      id = R.id.once_origin_gift_money_tv;
      TextView onceOriginGiftMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (onceOriginGiftMoneyTv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.question_im;
      ImageView questionIm = ViewBindings.findChildViewById(rootView, id);
      if (questionIm == null) {
        break missingId;
      }

      id = R.id.sign_per_day_group;
      Group signPerDayGroup = ViewBindings.findChildViewById(rootView, id);
      if (signPerDayGroup == null) {
        break missingId;
      }

      // topBg, like fg, is checked only for presence.
      id = R.id.top_bg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.total;
      // total is the last lookup; control reaches the constructor call only when it is found.
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root throws
      // ClassCastException here, even after every child was found.
      return new SmallBundleItemLayoutBinding((ConstraintLayout) rootView, allNumTv, cdv, fg,
          highLight, moneyIm, monthDallyTip, monthGainTitle, monthGiftMoneyIm, monthGiftMoneyPerDay,
          monthGiftMoneySmallIm, monthGiftMoneyTv, monthLeftKuo, monthOriginGiftMoneyTv,
          monthRightKuo, moreGainTv, onceAddGiftBox, onceAddGiftMoney, onceGainTitle, onceGiftBox,
          onceGiftMoneyIm, onceGiftMoneyTv, onceMoneyTv, onceOriginGiftMoneyTv, priceTv, questionIm,
          signPerDayGroup, topBg, total);
    }
    // id holds the last ID assigned before the break. For example, if price_tv and total are both
    // missing, price_tv comes first in the sequence and is the one named. getResourceName returns
    // the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

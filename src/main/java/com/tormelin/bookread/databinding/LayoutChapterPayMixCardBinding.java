/*
 * Gives typed access to the views of the chapter_pay_mix_card layout, so callers can set text,
 * icons and visibility without their own id lookups. Both inflate overloads build the view tree
 * and pass its root to bind. bind finds each required child by id and wraps the panel_buy child in
 * a LayoutChargeMixItemPriceBinding. It then either returns a binding whose references stay fixed,
 * or throws an exception naming the first view it could not find.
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
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.widgets.SimpleTextView;
import com.tormelin.common.view.SpaceView;

public final class LayoutChapterPayMixCardBinding implements ViewBinding {
  /**
   * Root of the card and the value getRoot returns. bind casts the passed view to
   * ConstraintLayout, so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bg;

  @NonNull
  public final ImageView dividerGift;

  /**
   * A ConstraintLayout Group. Changing its visibility applies to every view it references, so
   * those views can be shown or hidden together through this one field.
   */
  @NonNull
  public final Group groupOnceGift;

  @NonNull
  public final ImageView iconGiftTip;

  @NonNull
  public final ImageView iconOnceGift;

  @NonNull
  public final ImageView iconOnceMoney;

  /**
   * Holds the included price panel's own binding rather than a raw view, so its children are
   * reached through that binding's fields.
   */
  @NonNull
  public final LayoutChargeMixItemPriceBinding panelBuy;

  @NonNull
  public final SpaceView stateDefault;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final AsyncViewStub topGroup;

  @NonNull
  public final SimpleTextView txtOnceGift;

  @NonNull
  public final SimpleTextView txtOnceMoney;

  private LayoutChapterPayMixCardBinding(@NonNull ConstraintLayout rootView, @NonNull SpaceView bg,
      @NonNull ImageView dividerGift, @NonNull Group groupOnceGift, @NonNull ImageView iconGiftTip,
      @NonNull ImageView iconOnceGift, @NonNull ImageView iconOnceMoney,
      @NonNull LayoutChargeMixItemPriceBinding panelBuy, @NonNull SpaceView stateDefault,
      @NonNull TextView subTitle, @NonNull AsyncViewStub topGroup, @NonNull SimpleTextView txtOnceGift,
      @NonNull SimpleTextView txtOnceMoney) {
    this.rootView = rootView;
    this.bg = bg;
    this.dividerGift = dividerGift;
    this.groupOnceGift = groupOnceGift;
    this.iconGiftTip = iconGiftTip;
    this.iconOnceGift = iconOnceGift;
    this.iconOnceMoney = iconOnceMoney;
    this.panelBuy = panelBuy;
    this.stateDefault = stateDefault;
    this.subTitle = subTitle;
    this.topGroup = topGroup;
    this.txtOnceGift = txtOnceGift;
    this.txtOnceMoney = txtOnceMoney;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChapterPayMixCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container. Use the
    // three-argument form when the destination parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPayMixCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent but never attaches here, so the parent only supplies layout params. The
    // root is added to the parent just below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_chapter_pay_mix_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPayMixCardBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup returns null, the break leaves this
    // value in place, so the error below names exactly that view.
    int id;
    // Lookups run in a fixed order and stop at the first view that is missing. For example, if
    // divider_gift is absent, id still equals R.id.divider_gift when the block exits, and the
    // views after it are never searched.
    missingId: {
      id = R.id.bg;
      SpaceView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.divider_gift;
      ImageView dividerGift = ViewBindings.findChildViewById(rootView, id);
      if (dividerGift == null) {
        break missingId;
      }

      id = R.id.group_once_gift;
      Group groupOnceGift = ViewBindings.findChildViewById(rootView, id);
      if (groupOnceGift == null) {
        break missingId;
      }

      id = R.id.icon_gift_tip;
      ImageView iconGiftTip = ViewBindings.findChildViewById(rootView, id);
      if (iconGiftTip == null) {
        break missingId;
      }

      id = R.id.icon_once_gift;
      ImageView iconOnceGift = ViewBindings.findChildViewById(rootView, id);
      if (iconOnceGift == null) {
        break missingId;
      }

      id = R.id.icon_once_money;
      ImageView iconOnceMoney = ViewBindings.findChildViewById(rootView, id);
      if (iconOnceMoney == null) {
        break missingId;
      }

      id = R.id.panel_buy;
      View panelBuy = ViewBindings.findChildViewById(rootView, id);
      if (panelBuy == null) {
        break missingId;
      }
      // The included panel is first found as a plain View and then bound through its own binding
      // class. This happens before the remaining lookups run.
      LayoutChargeMixItemPriceBinding binding_panelBuy = LayoutChargeMixItemPriceBinding.bind(panelBuy);

      id = R.id.state_default;
      SpaceView stateDefault = ViewBindings.findChildViewById(rootView, id);
      if (stateDefault == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.top_group;
      AsyncViewStub topGroup = ViewBindings.findChildViewById(rootView, id);
      if (topGroup == null) {
        break missingId;
      }

      id = R.id.txt_once_gift;
      SimpleTextView txtOnceGift = ViewBindings.findChildViewById(rootView, id);
      if (txtOnceGift == null) {
        break missingId;
      }

      id = R.id.txt_once_money;
      SimpleTextView txtOnceMoney = ViewBindings.findChildViewById(rootView, id);
      if (txtOnceMoney == null) {
        break missingId;
      }

      // Reached only when all twelve lookups return non-null.
      return new LayoutChapterPayMixCardBinding((ConstraintLayout) rootView, bg, dividerGift,
          groupOnceGift, iconGiftTip, iconOnceGift, iconOnceMoney, binding_panelBuy, stateDefault,
          subTitle, topGroup, txtOnceGift, txtOnceMoney);
    }
    // Converts the numeric id into its full resource name, in package:type/entry form, so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

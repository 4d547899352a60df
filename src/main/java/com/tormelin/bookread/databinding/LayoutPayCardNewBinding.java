/*
 * Holds typed references to the 22 named children of the layout_pay_card_new layout under a
 * ConstraintLayout root, so code can reach its text, icon, group and stub views directly. Both
 * inflate overloads end in bind. bind looks the children up one at a time in the order of its
 * steps and builds the instance only when all of them are present. A missing id aborts with a
 * NullPointerException naming it. A view whose class differs from the declared type fails the cast
 * at its assignment, and instances keep only these final references.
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
import com.tormelin.widgets.RollingTextView;
import com.tormelin.widgets.SimpleTextView;
import com.tormelin.common.view.SpaceView;

public final class LayoutPayCardNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RollingTextView, so the view under R.id.action must be that class or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final RollingTextView action;

  /**
   * Held as the AsyncViewStub found at bind time. This class makes no call on it or on topGroup,
   * so anything done with either stub is up to the caller.
   */
  @NonNull
  public final AsyncViewStub avgPriceStub;

  @NonNull
  public final SpaceView bgView;

  @NonNull
  public final ImageView dividerFree;

  @NonNull
  public final ImageView dividerGift;

  @NonNull
  public final TextView firstOfferTipTv;

  @NonNull
  public final Group groupFreeCard;

  @NonNull
  public final Group groupOnceGift;

  @NonNull
  public final SpaceView highLight;

  @NonNull
  public final ImageView iconFreeCard;

  @NonNull
  public final ImageView iconOnceGift;

  @NonNull
  public final ImageView iconOnceMoney;

  @NonNull
  public final TextView ivTip;

  @NonNull
  public final SpaceView mask;

  @NonNull
  public final TextView origin;

  @NonNull
  public final SpaceView stateDefault;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView suffix;

  @NonNull
  public final AsyncViewStub topGroup;

  @NonNull
  public final SimpleTextView txtFreeCard;

  @NonNull
  public final SimpleTextView txtOnceGift;

  @NonNull
  public final SimpleTextView txtOnceMoney;

  /**
   * Private, so instances come only from bind, which has already null-checked each argument.
   * Several parameters share a type (ImageView, TextView, SpaceView, SimpleTextView), so a swapped
   * argument order in bind would still compile while binding the wrong views.
   */
  private LayoutPayCardNewBinding(@NonNull ConstraintLayout rootView, @NonNull RollingTextView action,
      @NonNull AsyncViewStub avgPriceStub, @NonNull SpaceView bgView, @NonNull ImageView dividerFree,
      @NonNull ImageView dividerGift, @NonNull TextView firstOfferTipTv,
      @NonNull Group groupFreeCard, @NonNull Group groupOnceGift, @NonNull SpaceView highLight,
      @NonNull ImageView iconFreeCard, @NonNull ImageView iconOnceGift,
      @NonNull ImageView iconOnceMoney, @NonNull TextView ivTip, @NonNull SpaceView mask,
      @NonNull TextView origin, @NonNull SpaceView stateDefault, @NonNull TextView subTitle,
      @NonNull TextView suffix, @NonNull AsyncViewStub topGroup,
      @NonNull SimpleTextView txtFreeCard, @NonNull SimpleTextView txtOnceGift,
      @NonNull SimpleTextView txtOnceMoney) {
    this.rootView = rootView;
    this.action = action;
    this.avgPriceStub = avgPriceStub;
    this.bgView = bgView;
    this.dividerFree = dividerFree;
    this.dividerGift = dividerGift;
    this.firstOfferTipTv = firstOfferTipTv;
    this.groupFreeCard = groupFreeCard;
    this.groupOnceGift = groupOnceGift;
    this.highLight = highLight;
    this.iconFreeCard = iconFreeCard;
    this.iconOnceGift = iconOnceGift;
    this.iconOnceMoney = iconOnceMoney;
    this.ivTip = ivTip;
    this.mask = mask;
    this.origin = origin;
    this.stateDefault = stateDefault;
    this.subTitle = subTitle;
    this.suffix = suffix;
    this.topGroup = topGroup;
    this.txtFreeCard = txtFreeCard;
    this.txtOnceGift = txtOnceGift;
    this.txtOnceMoney = txtOnceMoney;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayCardNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayCardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. parent then only supplies layout
    // params, and the attach is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pay_card_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayCardNewBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before its lookup, so breaking out of this block leaves id at the first
    // missing view. Because the steps run in order, a missing txt_once_money is reported only
    // after the other 21 views were found.
    missingId: {
      id = R.id.action;
      RollingTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.avg_price_stub;
      AsyncViewStub avgPriceStub = ViewBindings.findChildViewById(rootView, id);
      if (avgPriceStub == null) {
        break missingId;
      }

      id = R.id.bg_view;
      SpaceView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.divider_free;
      ImageView dividerFree = ViewBindings.findChildViewById(rootView, id);
      if (dividerFree == null) {
        break missingId;
      }

      id = R.id.divider_gift;
      ImageView dividerGift = ViewBindings.findChildViewById(rootView, id);
      if (dividerGift == null) {
        break missingId;
      }

      id = R.id.first_offer_tip_tv;
      TextView firstOfferTipTv = ViewBindings.findChildViewById(rootView, id);
      if (firstOfferTipTv == null) {
        break missingId;
      }

      id = R.id.group_free_card;
      // Group is a ConstraintLayout helper that is itself a View with an id, so findChildViewById
      // finds it the same way as the ordinary children.
      Group groupFreeCard = ViewBindings.findChildViewById(rootView, id);
      if (groupFreeCard == null) {
        break missingId;
      }

      id = R.id.group_once_gift;
      Group groupOnceGift = ViewBindings.findChildViewById(rootView, id);
      if (groupOnceGift == null) {
        break missingId;
      }

      id = R.id.high_light;
      SpaceView highLight = ViewBindings.findChildViewById(rootView, id);
      if (highLight == null) {
        break missingId;
      }

      id = R.id.icon_free_card;
      ImageView iconFreeCard = ViewBindings.findChildViewById(rootView, id);
      if (iconFreeCard == null) {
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

      id = R.id.iv_tip;
      // Declared and cast as TextView. A view of a different class under R.id.iv_tip throws
      // ClassCastException at this assignment rather than reaching the null check.
      TextView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.mask;
      SpaceView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.origin;
      TextView origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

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

      id = R.id.suffix;
      TextView suffix = ViewBindings.findChildViewById(rootView, id);
      if (suffix == null) {
        break missingId;
      }

      id = R.id.top_group;
      // The second AsyncViewStub, checked for null like every other step; an absent top_group
      // stops binding before the three SimpleTextView lookups.
      AsyncViewStub topGroup = ViewBindings.findChildViewById(rootView, id);
      if (topGroup == null) {
        break missingId;
      }

      id = R.id.txt_free_card;
      SimpleTextView txtFreeCard = ViewBindings.findChildViewById(rootView, id);
      if (txtFreeCard == null) {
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

      // The root is cast rather than looked up. A root that is not a ConstraintLayout throws
      // ClassCastException here, after all 22 lookups have passed.
      return new LayoutPayCardNewBinding((ConstraintLayout) rootView, action, avgPriceStub, bgView,
          dividerFree, dividerGift, firstOfferTipTv, groupFreeCard, groupOnceGift, highLight,
          iconFreeCard, iconOnceGift, iconOnceMoney, ivTip, mask, origin, stateDefault, subTitle,
          suffix, topGroup, txtFreeCard, txtOnceGift, txtOnceMoney);
    }
    // Translates the stored int into a resource name such as package:id/top_group, so the message
    // names the view instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the gift money auto exchange dialog layout: a ConstraintLayout root with nine required
 * views, namely two SpaceViews, a close ImageView, five TextViews and an included countdown layout
 * kept as a nested HmsCountDownLayoutBinding. inflate builds the tree from
 * R.layout.welfare_gift_money_auto_exchange_dialog. bind then looks up each child by ID in field
 * order, and either returns a binding with every field set or throws, naming the first ID it could
 * not find.
 */
package com.tormelin.welfare.databinding;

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

import com.tormelin.common.view.SpaceView;
import com.tormelin.welfare.R;

public final class WelfareGiftMoneyAutoExchangeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpaceView bottomSpace;

  /**
   * Holds the nested binding for the included countdown, built from the view found under
   * R.id.cdv_view, instead of the view itself.
   */
  @NonNull
  public final HmsCountDownLayoutBinding cdvView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final SpaceView giftBgView;

  @NonNull
  public final TextView giftLabel;

  @NonNull
  public final TextView okBtn;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final TextView tipTv;

  @NonNull
  public final TextView titleTv;

  private WelfareGiftMoneyAutoExchangeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpaceView bottomSpace, @NonNull HmsCountDownLayoutBinding cdvView,
      @NonNull ImageView close, @NonNull SpaceView giftBgView, @NonNull TextView giftLabel,
      @NonNull TextView okBtn, @NonNull TextView timeLabel, @NonNull TextView tipTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.cdvView = cdvView;
    this.close = close;
    this.giftBgView = giftBgView;
    this.giftLabel = giftLabel;
    this.okBtn = okBtn;
    this.timeLabel = timeLabel;
    this.tipTv = tipTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareGiftMoneyAutoExchangeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareGiftMoneyAutoExchangeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at inflation; when attachToParent is true it must be
    // non-null, since addView is called on it next.
    View root = inflater.inflate(R.layout.welfare_gift_money_auto_exchange_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareGiftMoneyAutoExchangeDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup; for example, if bottom_space, cdv_view and close are found
    // but gift_bg_view is absent, the break leaves id at R.id.gift_bg_view and the remaining four
    // lookups never run.
    missingId: {
      id = R.id.bottom_space;
      SpaceView bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.cdv_view;
      // Found as a plain View and passed to the nested bind; an exception from inside that call
      // propagates directly and does not use the missing-ID message below.
      View cdvView = ViewBindings.findChildViewById(rootView, id);
      if (cdvView == null) {
        break missingId;
      }
      // The nested binding is built as soon as cdv_view is found, before the seven later lookups,
      // so it is already bound even if a later view is missing and bind throws.
      HmsCountDownLayoutBinding binding_cdvView = HmsCountDownLayoutBinding.bind(cdvView);

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.gift_bg_view;
      SpaceView giftBgView = ViewBindings.findChildViewById(rootView, id);
      if (giftBgView == null) {
        break missingId;
      }

      id = R.id.gift_label;
      // The result of findChildViewById is cast to the declared type on assignment, so a
      // gift_label view that is not a TextView throws ClassCastException here rather than the
      // missing-view exception.
      TextView giftLabel = ViewBindings.findChildViewById(rootView, id);
      if (giftLabel == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.time_label;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = R.id.tip_tv;
      TextView tipTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new WelfareGiftMoneyAutoExchangeDialogBinding((ConstraintLayout) rootView, bottomSpace,
          binding_cdvView, close, giftBgView, giftLabel, okBtn, timeLabel, tipTv, titleTv);
    }
    // getResourceName turns the last ID tried into its package:type/entry name, so the message
    // points at the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

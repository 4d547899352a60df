/*
 * Binds the views of the layout_chapter_pay_svip layout to typed final fields, so callers reach
 * them without repeated id lookups. Callers either use an inflate overload, which ends in bind, or
 * pass an already inflated view straight to bind. bind looks up eighteen child views in a fixed
 * order and, if all are present, hands them with the root to the private constructor. The first
 * absent id stops the search and is reported in a NullPointerException. The binding holds no other
 * state, and its final fields keep referring to the same views for its lifetime.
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
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.widgets.LinearColorTextView;
import com.tormelin.widgets.RollingTextView;
import com.tormelin.common.view.SpaceView;

public final class LayoutChapterPaySvipBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the given view to ConstraintLayout, so a layout topped by
   * another type fails there with a ClassCastException instead of the missing-id exception.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RollingTextView action;

  /**
   * Like topGroup, this field is typed as AsyncViewStub and, being final, keeps referring to the
   * object found at bind time.
   */
  @NonNull
  public final AsyncViewStub avgPriceStub;

  @NonNull
  public final SpaceView bg;

  @NonNull
  public final TextView chargeTip;

  @NonNull
  public final TextView chargeTip2;

  @NonNull
  public final ImageView chargeTip2Arrow;

  @NonNull
  public final TextView firstOfferTipTv;

  @NonNull
  public final ImageView hint;

  @NonNull
  public final ImageView iconSvip;

  @NonNull
  public final SpaceView mask;

  @NonNull
  public final TextView origin;

  @NonNull
  public final SpaceView stateDefault;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView subTitle2;

  @NonNull
  public final ImageView subTitle2Arrow;

  @NonNull
  public final TextView suffix;

  @NonNull
  public final LinearColorTextView title;

  @NonNull
  public final AsyncViewStub topGroup;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private LayoutChapterPaySvipBinding(@NonNull ConstraintLayout rootView, @NonNull RollingTextView action,
      @NonNull AsyncViewStub avgPriceStub, @NonNull SpaceView bg, @NonNull TextView chargeTip,
      @NonNull TextView chargeTip2, @NonNull ImageView chargeTip2Arrow,
      @NonNull TextView firstOfferTipTv, @NonNull ImageView hint, @NonNull ImageView iconSvip,
      @NonNull SpaceView mask, @NonNull TextView origin, @NonNull SpaceView stateDefault,
      @NonNull TextView subTitle, @NonNull TextView subTitle2, @NonNull ImageView subTitle2Arrow,
      @NonNull TextView suffix, @NonNull LinearColorTextView title, @NonNull AsyncViewStub topGroup) {
    this.rootView = rootView;
    this.action = action;
    this.avgPriceStub = avgPriceStub;
    this.bg = bg;
    this.chargeTip = chargeTip;
    this.chargeTip2 = chargeTip2;
    this.chargeTip2Arrow = chargeTip2Arrow;
    this.firstOfferTipTv = firstOfferTipTv;
    this.hint = hint;
    this.iconSvip = iconSvip;
    this.mask = mask;
    this.origin = origin;
    this.stateDefault = stateDefault;
    this.subTitle = subTitle;
    this.subTitle2 = subTitle2;
    this.subTitle2Arrow = subTitle2Arrow;
    this.suffix = suffix;
    this.title = title;
    this.topGroup = topGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container, and the caller must add
   * getRoot() to a hierarchy itself.
   */
  @NonNull
  public static LayoutChapterPaySvipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChapterPaySvipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so the returned view is this layout's root and not the parent.
    View root = inflater.inflate(R.layout.layout_chapter_pay_svip, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChapterPaySvipBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block past the constructor call, leaving id set
    // to the resource that was not found.
    missingId: {
      // Ids are checked in alphabetical order of their names. If both charge_tip and hint were
      // missing, only charge_tip would be named.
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

      id = R.id.bg;
      SpaceView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.charge_tip;
      TextView chargeTip = ViewBindings.findChildViewById(rootView, id);
      if (chargeTip == null) {
        break missingId;
      }

      id = R.id.charge_tip_2;
      TextView chargeTip2 = ViewBindings.findChildViewById(rootView, id);
      if (chargeTip2 == null) {
        break missingId;
      }

      id = R.id.charge_tip_2_arrow;
      ImageView chargeTip2Arrow = ViewBindings.findChildViewById(rootView, id);
      if (chargeTip2Arrow == null) {
        break missingId;
      }

      id = R.id.first_offer_tip_tv;
      TextView firstOfferTipTv = ViewBindings.findChildViewById(rootView, id);
      if (firstOfferTipTv == null) {
        break missingId;
      }

      id = R.id.hint;
      ImageView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.icon_svip;
      ImageView iconSvip = ViewBindings.findChildViewById(rootView, id);
      if (iconSvip == null) {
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

      id = R.id.sub_title_2;
      TextView subTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subTitle2 == null) {
        break missingId;
      }

      id = R.id.sub_title_2_arrow;
      ImageView subTitle2Arrow = ViewBindings.findChildViewById(rootView, id);
      if (subTitle2Arrow == null) {
        break missingId;
      }

      id = R.id.suffix;
      TextView suffix = ViewBindings.findChildViewById(rootView, id);
      if (suffix == null) {
        break missingId;
      }

      id = R.id.title;
      LinearColorTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_group;
      AsyncViewStub topGroup = ViewBindings.findChildViewById(rootView, id);
      if (topGroup == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views. The cast of rootView is the last
      // check.
      return new LayoutChapterPaySvipBinding((ConstraintLayout) rootView, action, avgPriceStub, bg,
          chargeTip, chargeTip2, chargeTip2Arrow, firstOfferTipTv, hint, iconSvip, mask, origin,
          stateDefault, subTitle, subTitle2, subTitle2Arrow, suffix, title, topGroup);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing action
    // view gives a message ending in id/action.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

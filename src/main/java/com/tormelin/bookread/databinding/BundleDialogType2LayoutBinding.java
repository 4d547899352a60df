/*
 * Gives typed access to the nine required views of bundle_dialog_type_2_layout. The inflate
 * overloads inflate the layout and pass the root to bind. bind looks up each view by id in
 * declaration order and either builds the binding through the private constructor or throws a
 * NullPointerException naming the first missing id. Fields are final and set once, so a binding
 * keeps referring to the same view instances.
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
import com.tormelin.common.view.BoldTextView;
import com.tormelin.commonlib.view.CustomCountDowView;

public final class BundleDialogType2LayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bundleDialogType2AndIcon;

  @NonNull
  public final ImageView bundleDialogType2MoneyIcon;

  @NonNull
  public final CustomCountDowView cdv;

  @NonNull
  public final TextView chargeTip;

  @NonNull
  public final TextView coinTv;

  @NonNull
  public final TextView giftMoneyOriginTv;

  /**
   * giftMoneyTv and moneyTv are typed as BoldTextView; if the view at that id has another class,
   * bind fails with ClassCastException at the assignment instead of reaching the null check.
   */
  @NonNull
  public final BoldTextView giftMoneyTv;

  @NonNull
  public final TextView giftTv;

  @NonNull
  public final BoldTextView moneyTv;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null.
   */
  private BundleDialogType2LayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bundleDialogType2AndIcon, @NonNull ImageView bundleDialogType2MoneyIcon,
      @NonNull CustomCountDowView cdv, @NonNull TextView chargeTip, @NonNull TextView coinTv,
      @NonNull TextView giftMoneyOriginTv, @NonNull BoldTextView giftMoneyTv,
      @NonNull TextView giftTv, @NonNull BoldTextView moneyTv) {
    this.rootView = rootView;
    this.bundleDialogType2AndIcon = bundleDialogType2AndIcon;
    this.bundleDialogType2MoneyIcon = bundleDialogType2MoneyIcon;
    this.cdv = cdv;
    this.chargeTip = chargeTip;
    this.coinTv = coinTv;
    this.giftMoneyOriginTv = giftMoneyOriginTv;
    this.giftMoneyTv = giftMoneyTv;
    this.giftTv = giftTv;
    this.moneyTv = moneyTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BundleDialogType2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the root carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleDialogType2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always given here so attachment happens only through the explicit addView; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bundle_dialog_type_2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundleDialogType2LayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out with id holding the failing id, so the error path reports the
    // first missing view in lookup order.
    missingId: {
      id = R.id.bundle_dialog_type_2_and_icon;
      ImageView bundleDialogType2AndIcon = ViewBindings.findChildViewById(rootView, id);
      if (bundleDialogType2AndIcon == null) {
        break missingId;
      }

      id = R.id.bundle_dialog_type_2_money_icon;
      ImageView bundleDialogType2MoneyIcon = ViewBindings.findChildViewById(rootView, id);
      if (bundleDialogType2MoneyIcon == null) {
        break missingId;
      }

      // R.id.cdv is also used by the type 1 binding; the lookup is scoped to this rootView, so the
      // two layouts do not interfere.
      id = R.id.cdv;
      CustomCountDowView cdv = ViewBindings.findChildViewById(rootView, id);
      if (cdv == null) {
        break missingId;
      }

      id = R.id.charge_tip;
      TextView chargeTip = ViewBindings.findChildViewById(rootView, id);
      if (chargeTip == null) {
        break missingId;
      }

      id = R.id.coin_tv;
      TextView coinTv = ViewBindings.findChildViewById(rootView, id);
      if (coinTv == null) {
        break missingId;
      }

      id = R.id.gift_money_origin_tv;
      TextView giftMoneyOriginTv = ViewBindings.findChildViewById(rootView, id);
      if (giftMoneyOriginTv == null) {
        break missingId;
      }

      id = R.id.gift_money_tv;
      BoldTextView giftMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (giftMoneyTv == null) {
        break missingId;
      }

      id = R.id.gift_tv;
      TextView giftTv = ViewBindings.findChildViewById(rootView, id);
      if (giftTv == null) {
        break missingId;
      }

      id = R.id.money_tv;
      BoldTextView moneyTv = ViewBindings.findChildViewById(rootView, id);
      if (moneyTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException; argument order
      // must match the constructor's parameters.
      return new BundleDialogType2LayoutBinding((ConstraintLayout) rootView, bundleDialogType2AndIcon,
          bundleDialogType2MoneyIcon, cdv, chargeTip, coinTv, giftMoneyOriginTv, giftMoneyTv,
          giftTv, moneyTv);
    }
    // Converts the numeric id into its resource name, for example one ending in id/gift_tv, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

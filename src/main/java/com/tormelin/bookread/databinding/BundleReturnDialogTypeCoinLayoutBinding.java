/*
 * Binds the views of bundle_return_dialog_type_coin_layout to typed final fields. inflate builds
 * the tree and passes its root to bind. bind looks up nine required children below that root in a
 * fixed order and throws on the first one that is missing; otherwise the private constructor
 * stores what it found. Only view references are kept, so a newly inflated tree needs a new
 * binding.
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

@SuppressWarnings("all")
public final class BundleReturnDialogTypeCoinLayoutBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind casts the view it receives to ConstraintLayout to
   * fill this field.
   */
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
   * Declared as BoldTextView, so if the view under gift_money_tv is not a BoldTextView, bind fails
   * with ClassCastException.
   */
  @NonNull
  public final BoldTextView giftMoneyTv;

  @NonNull
  public final TextView giftTv;

  @NonNull
  public final BoldTextView moneyTv;

  /**
   * Reached only from bind, after every argument has been checked against null.
   */
  private BundleReturnDialogTypeCoinLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bundleDialogType2AndIcon,
      @NonNull ImageView bundleDialogType2MoneyIcon, @NonNull CustomCountDowView cdv,
      @NonNull TextView chargeTip, @NonNull TextView coinTv, @NonNull TextView giftMoneyOriginTv,
      @NonNull BoldTextView giftMoneyTv, @NonNull TextView giftTv, @NonNull BoldTextView moneyTv) {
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
  public static BundleReturnDialogTypeCoinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams until a caller adds it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BundleReturnDialogTypeCoinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root rather than parent; when parent is
    // given, it only supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.bundle_return_dialog_type_coin_layout, parent, false);
    // parent must be non-null whenever this is true, since it is used directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BundleReturnDialogTypeCoinLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the last ID searched for, so after a break it identifies the first missing
    // view, and no later IDs are checked.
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

      // The view under this ID must be a CustomCountDowView or a subclass of it; any other class
      // fails at this assignment.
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

      // Reached only when all nine lookups have succeeded. The cast also requires rootView to be a
      // ConstraintLayout.
      return new BundleReturnDialogTypeCoinLayoutBinding((ConstraintLayout) rootView,
          bundleDialogType2AndIcon, bundleDialogType2MoneyIcon, cdv, chargeTip, coinTv,
          giftMoneyOriginTv, giftMoneyTv, giftTv, moneyTv);
    }
    // getResourceName gives the full name of the missing ID. For example, a missing coin_tv
    // produces a message ending in id/coin_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the recharge-dialog coin layout, whose item_group child is the root of a nested layout
 * with its own ReturnDialogCoinGiftFreeLayoutBinding. bind resolves the icon and the tip text,
 * finds item_group as a plain View, then passes it to that class's bind for the nested views. A
 * missing ID at this level throws with its resource name.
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

public final class LayoutRechargeDialogCoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bundleDialogType2MoneyIcon;

  @NonNull
  public final TextView chargeTip;

  /**
   * A nested binding, not a view; the item_group view itself is reached through its getRoot().
   */
  @NonNull
  public final ReturnDialogCoinGiftFreeLayoutBinding itemGroup;

  private LayoutRechargeDialogCoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bundleDialogType2MoneyIcon, @NonNull TextView chargeTip,
      @NonNull ReturnDialogCoinGiftFreeLayoutBinding itemGroup) {
    this.rootView = rootView;
    this.bundleDialogType2MoneyIcon = bundleDialogType2MoneyIcon;
    this.chargeTip = chargeTip;
    this.itemGroup = itemGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRechargeDialogCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRechargeDialogCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_recharge_dialog_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRechargeDialogCoinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bundle_dialog_type_2_money_icon;
      ImageView bundleDialogType2MoneyIcon = ViewBindings.findChildViewById(rootView, id);
      if (bundleDialogType2MoneyIcon == null) {
        break missingId;
      }

      id = R.id.charge_tip;
      TextView chargeTip = ViewBindings.findChildViewById(rootView, id);
      if (chargeTip == null) {
        break missingId;
      }

      id = R.id.item_group;
      // Typed as plain View because only its presence is checked here; the nested bind decides
      // what views it must contain.
      View itemGroup = ViewBindings.findChildViewById(rootView, id);
      if (itemGroup == null) {
        break missingId;
      }
      // Runs only after item_group is found, so a missing item_group is reported here, while
      // checks on the views inside it are left to the nested bind.
      ReturnDialogCoinGiftFreeLayoutBinding binding_itemGroup = ReturnDialogCoinGiftFreeLayoutBinding.bind(itemGroup);

      return new LayoutRechargeDialogCoinBinding((ConstraintLayout) rootView,
          bundleDialogType2MoneyIcon, chargeTip, binding_itemGroup);
    }
    // Reached only by a break, with id naming the first missing view at this level.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the child views of the bundle_retuen_dialog_type_coin layout, so
 * callers can skip repeated id lookups. Both inflate overloads inflate the layout and pass the new
 * root to bind. bind looks up nine child views by id and builds an instance only when every one is
 * found. If any is absent it throws, naming the first missing id. Once built, an instance never
 * changes and none of its fields holds null.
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

/**
 * Each public field is a child found under the root, while rootView is the layout's top
 * ConstraintLayout itself.
 */
public final class BundleRetuenDialogTypeCoinBinding implements ViewBinding {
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

    @NonNull
    public final BoldTextView giftMoneyTv;

    @NonNull
    public final TextView giftTv;

    @NonNull
    public final BoldTextView moneyTv;

    /**
     * The constructor is private, so bind is the only way to create an instance, and bind checks
     * every reference for null before calling it.
     */
    private BundleRetuenDialogTypeCoinBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView bundleDialogType2AndIcon,
            @NonNull ImageView bundleDialogType2MoneyIcon, @NonNull CustomCountDowView cdv,
            @NonNull TextView chargeTip, @NonNull TextView coinTv,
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
        // Returns the very ConstraintLayout that bind received; this is the view to place in a
        // window or parent.
        return rootView;
    }

    @NonNull
    public static BundleRetuenDialogTypeCoinBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no parent layout params and is not attached, so the
        // caller must add getRoot() somewhere itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BundleRetuenDialogTypeCoinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout root rather than
        // the parent, which bind needs; a given parent still supplies layout params, and any
        // attaching happens below.
        View root = inflater.inflate(R.layout.bundle_retuen_dialog_type_coin, parent, false);
        // attachToParent set to true requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BundleRetuenDialogTypeCoinBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step sets id before searching, so a break leaves id holding the id that failed: if
        // charge_tip is absent, the first three lookups pass, id becomes charge_tip, and control
        // jumps past the return to the throw.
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

            // The cast runs only after all nine lookups succeed, so a root that is not a
            // ConstraintLayout fails with ClassCastException instead of the missing-view error.
            return new BundleRetuenDialogTypeCoinBinding((ConstraintLayout) rootView,
                    bundleDialogType2AndIcon, bundleDialogType2MoneyIcon, cdv, chargeTip, coinTv,
                    giftMoneyOriginTv, giftMoneyTv, giftTv, moneyTv);
        }
        // getResourceName returns the full package:type/entry form, so the message ends in
        // something like package:id/charge_tip for the example above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

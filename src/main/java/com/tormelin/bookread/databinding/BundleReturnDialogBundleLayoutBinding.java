/*
 * Holds direct references to the 26 child views of the bundle_return_dialog_bundle_layout layout,
 * with its ConstraintLayout root kept privately. Either inflate overload inflates the layout and
 * hands the root to bind. bind searches for each child by id in a fixed order and stops at the
 * first one it cannot find, throwing with that id's resource name. Only when all 26 are present
 * does it call the private constructor, so every public field of a returned binding is non-null.
 * Nothing is stored or changed after construction.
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

/**
 * Fields are final and set once, so a binding always points at the views of the one hierarchy it
 * was bound to, even if that hierarchy is later detached.
 */
public final class BundleReturnDialogBundleLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView allNumTv;

    /**
     * The id cdv is also looked up by BundleRetuenDialogTypeCoinBinding; each lookup is limited to
     * the root it is given, so the two bindings get separate views only while they are bound from
     * separate roots.
     */
    @NonNull
    public final CustomCountDowView cdv;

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
     * The layout must declare this view as a TextViewAdapterItalic or a subclass of it, because a
     * plain TextView found under this id fails the cast in bind with ClassCastException.
     */
    @NonNull
    public final TextViewAdapterItalic moreGainTv;

    /**
     * Typed only as View, so callers can use only base View methods such as setVisibility or
     * setBackground without a cast.
     */
    @NonNull
    public final View nightMask;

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
    public final ImageView questionIm;

    /**
     * A ConstraintLayout Group; setting its visibility applies the same visibility to every view
     * it references, so those views should be shown or hidden through the group rather than one by
     * one.
     */
    @NonNull
    public final Group signPerDayGroup;

    /**
     * Also typed as a plain View, with the same limits as nightMask.
     */
    @NonNull
    public final View topBg;

    @NonNull
    public final TextView total;

    /**
     * Private, so only bind can create an instance; the argument order matches the order of the
     * lookups in bind.
     */
    private BundleReturnDialogBundleLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView allNumTv, @NonNull CustomCountDowView cdv,
            @NonNull ImageView moneyIm, @NonNull TextView monthDallyTip,
            @NonNull TextView monthGainTitle, @NonNull ImageView monthGiftMoneyIm,
            @NonNull TextView monthGiftMoneyPerDay, @NonNull ImageView monthGiftMoneySmallIm,
            @NonNull TextView monthGiftMoneyTv, @NonNull TextView monthLeftKuo,
            @NonNull TextView monthOriginGiftMoneyTv, @NonNull TextView monthRightKuo,
            @NonNull TextViewAdapterItalic moreGainTv, @NonNull View nightMask,
            @NonNull TextView onceAddGiftBox, @NonNull TextView onceAddGiftMoney,
            @NonNull TextView onceGainTitle, @NonNull ImageView onceGiftBox,
            @NonNull ImageView onceGiftMoneyIm, @NonNull TextView onceGiftMoneyTv,
            @NonNull TextView onceMoneyTv, @NonNull TextView onceOriginGiftMoneyTv,
            @NonNull ImageView questionIm, @NonNull Group signPerDayGroup, @NonNull View topBg,
            @NonNull TextView total) {
        this.rootView = rootView;
        this.allNumTv = allNumTv;
        this.cdv = cdv;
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
        this.nightMask = nightMask;
        this.onceAddGiftBox = onceAddGiftBox;
        this.onceAddGiftMoney = onceAddGiftMoney;
        this.onceGainTitle = onceGainTitle;
        this.onceGiftBox = onceGiftBox;
        this.onceGiftMoneyIm = onceGiftMoneyIm;
        this.onceGiftMoneyTv = onceGiftMoneyTv;
        this.onceMoneyTv = onceMoneyTv;
        this.onceOriginGiftMoneyTv = onceOriginGiftMoneyTv;
        this.questionIm = questionIm;
        this.signPerDayGroup = signPerDayGroup;
        this.topBg = topBg;
        this.total = total;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root object that bind received, not a new view.
        return rootView;
    }

    @NonNull
    public static BundleReturnDialogBundleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching; the caller must add getRoot() to a parent
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BundleReturnDialogBundleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout root, which bind
        // requires; with a parent given, the root still gets that parent's layout params.
        View root = inflater.inflate(R.layout.bundle_return_dialog_bundle_layout, parent, false);
        // A true attachToParent with a null parent fails on this call, so callers passing true
        // must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BundleReturnDialogBundleLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The label lets any failed lookup leave the block with a single break and skip the
        // return, while id keeps the id that was being searched. For example, if
        // sign_per_day_group and total are both missing, the first 23 lookups pass, id is set to
        // sign_per_day_group and the block is left. The message then names only that id, and total
        // is never checked.
        missingId: {
            id = R.id.all_num_tv;
            TextView allNumTv = ViewBindings.findChildViewById(rootView, id);
            if (allNumTv == null) {
                break missingId;
            }

            id = R.id.cdv;
            CustomCountDowView cdv = ViewBindings.findChildViewById(rootView, id);
            if (cdv == null) {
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
            // findChildViewById returns its result cast to the declared type at this assignment,
            // so a view of the wrong class throws ClassCastException here rather than reaching the
            // null check.
            TextViewAdapterItalic moreGainTv = ViewBindings.findChildViewById(rootView, id);
            if (moreGainTv == null) {
                break missingId;
            }

            id = R.id.night_mask;
            View nightMask = ViewBindings.findChildViewById(rootView, id);
            if (nightMask == null) {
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

            id = R.id.question_im;
            ImageView questionIm = ViewBindings.findChildViewById(rootView, id);
            if (questionIm == null) {
                break missingId;
            }

            id = R.id.sign_per_day_group;
            // A Group is a ConstraintLayout helper with an id of its own, so it is found by the
            // same child search as the visible views.
            Group signPerDayGroup = ViewBindings.findChildViewById(rootView, id);
            if (signPerDayGroup == null) {
                break missingId;
            }

            id = R.id.top_bg;
            View topBg = ViewBindings.findChildViewById(rootView, id);
            if (topBg == null) {
                break missingId;
            }

            id = R.id.total;
            TextView total = ViewBindings.findChildViewById(rootView, id);
            if (total == null) {
                break missingId;
            }

            // The root is cast only here, after all 26 lookups succeed; a root that is not a
            // ConstraintLayout raises ClassCastException at this point, not the missing-view
            // error.
            return new BundleReturnDialogBundleLayoutBinding((ConstraintLayout) rootView, allNumTv,
                    cdv, moneyIm, monthDallyTip, monthGainTitle, monthGiftMoneyIm,
                    monthGiftMoneyPerDay, monthGiftMoneySmallIm, monthGiftMoneyTv, monthLeftKuo,
                    monthOriginGiftMoneyTv, monthRightKuo, moreGainTv, nightMask, onceAddGiftBox,
                    onceAddGiftMoney, onceGainTitle, onceGiftBox, onceGiftMoneyIm, onceGiftMoneyTv,
                    onceMoneyTv, onceOriginGiftMoneyTv, questionIm, signPerDayGroup, topBg, total);
        }
        // Builds the message from the full resource name, in the package:id/entry form, of the id
        // that failed; for the example above it ends in id/sign_per_day_group.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

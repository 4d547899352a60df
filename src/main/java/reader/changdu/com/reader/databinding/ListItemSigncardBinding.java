/*
 * Wraps an inflated list_item_signcard layout, keeping its FrameLayout root and twelve child views
 * in final fields so callers reach them without repeated lookups. Control runs from inflate to
 * bind: inflate builds the view tree, optionally adds it to a parent, and hands the root to bind,
 * which looks up each child by id in a fixed order. A binding is created only when all twelve
 * views are found. The first id that is not found aborts with a NullPointerException naming that
 * id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class ListItemSigncardBinding implements ViewBinding {
    /**
     * getRoot returns this view. Because bind casts the root to FrameLayout, a layout whose root
     * is another view type fails there with a ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView add;

    @NonNull
    public final ImageView anchor;

    @NonNull
    public final ImageView corner;

    @NonNull
    public final TextView gift;

    @NonNull
    public final LinearLayout group;

    @NonNull
    public final TextView money;

    @NonNull
    public final TextView originPrice;

    @NonNull
    public final TextView price;

    @NonNull
    public final RelativeLayout priceGroup;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView titleGift;

    @NonNull
    public final TextView titleMoney;

    /**
     * The constructor is private, so bind is the only way to get an instance, and every field it
     * receives has already passed a null check.
     */
    private ListItemSigncardBinding(@NonNull FrameLayout rootView, @NonNull ImageView add,
            @NonNull ImageView anchor, @NonNull ImageView corner, @NonNull TextView gift,
            @NonNull LinearLayout group, @NonNull TextView money, @NonNull TextView originPrice,
            @NonNull TextView price, @NonNull RelativeLayout priceGroup, @NonNull TextView title,
            @NonNull TextView titleGift, @NonNull TextView titleMoney) {
        this.rootView = rootView;
        this.add = add;
        this.anchor = anchor;
        this.corner = corner;
        this.gift = gift;
        this.group = group;
        this.money = money;
        this.originPrice = originPrice;
        this.price = price;
        this.priceGroup = priceGroup;
        this.title = title;
        this.titleGift = titleGift;
        this.titleMoney = titleMoney;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemSigncardBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a container and is not attached
        // to one, so the caller must add it to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemSigncardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The parent, if given, only supplies layout params,
        // and the explicit addView below does any attaching, so the inflated root rather than the
        // parent is what reaches bind.
        View root = inflater.inflate(R.layout.list_item_signcard, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemSigncardBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when a break leaves the block it still holds the id of
        // the view that was not found.
        int id;
        // Each failed lookup breaks out of this labelled block, skipping the return and falling
        // through to the exception. Lookups stop at the first miss, so if corner and gift were
        // both absent the message would name only corner.
        missingId: {
            id = R.id.add;
            ImageView add = ViewBindings.findChildViewById(rootView, id);
            if (add == null) {
                break missingId;
            }

            id = R.id.anchor;
            ImageView anchor = ViewBindings.findChildViewById(rootView, id);
            if (anchor == null) {
                break missingId;
            }

            id = R.id.corner;
            ImageView corner = ViewBindings.findChildViewById(rootView, id);
            if (corner == null) {
                break missingId;
            }

            id = R.id.gift;
            TextView gift = ViewBindings.findChildViewById(rootView, id);
            if (gift == null) {
                break missingId;
            }

            id = R.id.group;
            LinearLayout group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = R.id.money;
            TextView money = ViewBindings.findChildViewById(rootView, id);
            if (money == null) {
                break missingId;
            }

            id = R.id.originPrice;
            TextView originPrice = ViewBindings.findChildViewById(rootView, id);
            if (originPrice == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.price_group;
            RelativeLayout priceGroup = ViewBindings.findChildViewById(rootView, id);
            if (priceGroup == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_gift;
            TextView titleGift = ViewBindings.findChildViewById(rootView, id);
            if (titleGift == null) {
                break missingId;
            }

            id = R.id.title_money;
            TextView titleMoney = ViewBindings.findChildViewById(rootView, id);
            if (titleMoney == null) {
                break missingId;
            }

            return new ListItemSigncardBinding((FrameLayout) rootView, add, anchor, corner, gift,
                    group, money, originPrice, price, priceGroup, title, titleGift, titleMoney);
        }
        // getResourceName returns the full name in package:type/entry form, so the message ends
        // with something like package:id/corner.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps an inflated list_item_vipcard layout, keeping its FrameLayout root and eight child views
 * (anchor, corner, desc, group, originPrice, price, priceGroup and title) in final fields. inflate
 * builds the tree, optionally adds it to a parent, and forwards the root to bind. bind checks each
 * view in a fixed order and either returns a fully populated binding or throws a
 * NullPointerException naming the first id it could not find.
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

public final class ListItemVipcardBinding implements ViewBinding {
    /**
     * bind casts the root to FrameLayout, so this field is set only when the layout's root is a
     * FrameLayout. Any other root type throws a ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView anchor;

    @NonNull
    public final ImageView corner;

    @NonNull
    public final TextView desc;

    @NonNull
    public final LinearLayout group;

    @NonNull
    public final TextView originPrice;

    @NonNull
    public final TextView price;

    @NonNull
    public final RelativeLayout priceGroup;

    @NonNull
    public final TextView title;

    /**
     * The constructor is private, so bind is the only caller, and it passes views that were each
     * checked for null.
     */
    private ListItemVipcardBinding(@NonNull FrameLayout rootView, @NonNull ImageView anchor,
            @NonNull ImageView corner, @NonNull TextView desc, @NonNull LinearLayout group,
            @NonNull TextView originPrice, @NonNull TextView price,
            @NonNull RelativeLayout priceGroup, @NonNull TextView title) {
        this.rootView = rootView;
        this.anchor = anchor;
        this.corner = corner;
        this.desc = desc;
        this.group = group;
        this.originPrice = originPrice;
        this.price = price;
        this.priceGroup = priceGroup;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemVipcardBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload has no parent, so the root is left detached and gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemVipcardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned value as the inflated root. The parent, if any, only
        // lends layout params, and the addView below attaches the root when requested.
        View root = inflater.inflate(R.layout.list_item_vipcard, parent, false);
        // A true flag with a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemVipcardBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it identifies the missing view.
        int id;
        // A miss at any step breaks out of this block, past the return, into the exception. Only
        // the first miss is reported: if desc and price were both absent, the message names desc.
        missingId: {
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

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.group;
            LinearLayout group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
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

            // This point is reached only when all eight lookups succeeded.
            return new ListItemVipcardBinding((FrameLayout) rootView, anchor, corner, desc, group,
                    originPrice, price, priceGroup, title);
        }
        // Turns the numeric id into its package:id/entry name, for example one ending in
        // id/price_group, so the error names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

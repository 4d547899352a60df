/*
 * Binds the views of the third-page tip dialog layout. The inflate overloads inflate the layout
 * and then call bind, which is the only place instances are created. bind looks up five required
 * child views by id and keeps them in public final fields next to the ConstraintLayout root.
 */
package com.tormelin.browsertask.databinding;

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

import com.tormelin.reader.R;
import com.tormelin.common.view.SpaceView;

public final class LayoutDialogThirdPageTipLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SpaceView bgView;

    @NonNull
    public final TextView btn;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView contentTv;

    @NonNull
    public final TextView titleTv;

    private LayoutDialogThirdPageTipLayoutBinding(@NonNull ConstraintLayout rootView,
                @NonNull SpaceView bgView,
                @NonNull TextView btn,
                @NonNull ImageView close,
                @NonNull TextView contentTv,
                @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.bgView = bgView;
        this.btn = btn;
        this.close = close;
        this.contentTv = contentTv;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogThirdPageTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach the result.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogThirdPageTipLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added by hand afterwards. When
        // attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.layout_dialog_third_page_tip_layout, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogThirdPageTipLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The lookups run in a fixed order and stop at the first miss. Each view's id is stored
        // before its lookup, so a break out of this labeled block leaves id set to the first
        // missing view.
        missingId: {
            id = R.id.bg_view;
            SpaceView bgView = ViewBindings.findChildViewById(rootView, id);
            if (bgView == null) {
                break missingId;
            }

            id = R.id.btn;
            TextView btn = ViewBindings.findChildViewById(rootView, id);
            if (btn == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.content_tv;
            TextView contentTv = ViewBindings.findChildViewById(rootView, id);
            if (contentTv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or this cast throws a ClassCastException.
            return new LayoutDialogThirdPageTipLayoutBinding((ConstraintLayout) rootView, bgView,
                    btn, close, contentTv, titleTv);
        }
        // The numeric id is turned into its resource name only for the error message, so a missing
        // view is reported by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

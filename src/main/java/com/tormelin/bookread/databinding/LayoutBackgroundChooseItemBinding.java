/*
 * View binding for layout_background_choose_item: a RelativeLayout root holding a SquareView with
 * id color and a TextView with id text. inflate creates the view and passes it to bind, which
 * checks for both ids and throws if either is missing.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.color.SquareView;

public final class LayoutBackgroundChooseItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SquareView color;

    @NonNull
    public final TextView text;

    private LayoutBackgroundChooseItemBinding(@NonNull RelativeLayout rootView,
            @NonNull SquareView color, @NonNull TextView text) {
        this.rootView = rootView;
        this.color = color;
        this.text = text;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBackgroundChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBackgroundChooseItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters during inflation. When attachToParent is
        // true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.layout_background_choose_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBackgroundChooseItemBinding bind(@NonNull View rootView) {
        // color is looked up before text, so if both are missing the message names "color". The
        // root must be a RelativeLayout for the cast to succeed.
        String missingId;
        SquareView color = rootView.findViewById(R.id.color);
        if (color != null) {
            TextView text = rootView.findViewById(R.id.text);
            if (text != null) {
                return new LayoutBackgroundChooseItemBinding((RelativeLayout) rootView, color, text);
            }
            missingId = "text";
        } else {
            missingId = "color";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

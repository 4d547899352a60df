/*
 * View binding for layout_color_picker: a FrameLayout root containing a ColorPickerView, a
 * FrameLayout with id main and a TextDemoPanel. A binding is obtained either by inflating through
 * inflate or by wrapping an existing tree with bind. Both paths end in bind, which looks up the
 * three ids in order and builds the binding only when all of them are found.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tormelin.bookread.ColorPickerView;
import com.tormelin.bookread.R;
import com.tormelin.bookread.text.textpanel.TextDemoPanel;

public final class LayoutColorPickerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found by id color_picker.
     */
    @NonNull
    public final ColorPickerView colorPicker;

    @NonNull
    public final FrameLayout main;

    @NonNull
    public final TextDemoPanel textDraw;

    private LayoutColorPickerBinding(@NonNull FrameLayout rootView, @NonNull ColorPickerView colorPicker,
            @NonNull FrameLayout main, @NonNull TextDemoPanel textDraw) {
        this.rootView = rootView;
        this.colorPicker = colorPicker;
        this.main = main;
        this.textDraw = textDraw;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutColorPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so addView below controls attachment. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.layout_color_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutColorPickerBinding bind(@NonNull View rootView) {
        // Checks color_picker, then main, then text_draw, and names the first absent one in the
        // exception, for example "Missing required view with ID: main". The cast needs a
        // FrameLayout root.
        String missingId;
        ColorPickerView colorPicker = rootView.findViewById(R.id.color_picker);
        if (colorPicker != null) {
            FrameLayout main = rootView.findViewById(R.id.main);
            if (main != null) {
                TextDemoPanel textDraw = rootView.findViewById(R.id.text_draw);
                if (textDraw != null) {
                    return new LayoutColorPickerBinding((FrameLayout) rootView, colorPicker, main, textDraw);
                }
                missingId = "textDraw";
            } else {
                missingId = "main";
            }
        } else {
            missingId = "colorPicker";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

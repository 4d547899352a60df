/*
 * View binding for the layout_background_choose layout: it holds typed references to the root
 * RelativeLayout and eight child views found by id. inflate inflates the layout, attaches it if
 * asked, and hands it to bind. bind looks up each view and builds the binding only when all are
 * present. All fields are final and set only in the private constructor, so a binding keeps
 * referring to the view tree it was created from.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tormelin.bookread.R;
import com.tormelin.bookread.text.textpanel.TextDemoPanel;

public final class LayoutBackgroundChooseBinding implements ViewBinding {
    /**
     * Root of the bound layout, returned by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RadioButton bg;

    @NonNull
    public final RadioButton font;

    @NonNull
    public final RelativeLayout main;

    @NonNull
    public final LinearLayout pickerColor;

    @NonNull
    public final LinearLayout pickerPic;

    @NonNull
    public final RadioGroup rg;

    @NonNull
    public final TableLayout tablelayout;

    /**
     * Custom panel from the text package, found by id text_draw.
     */
    @NonNull
    public final TextDemoPanel textDraw;

    private LayoutBackgroundChooseBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton bg,
            @NonNull RadioButton font, @NonNull RelativeLayout main, @NonNull LinearLayout pickerColor,
            @NonNull LinearLayout pickerPic, @NonNull RadioGroup rg, @NonNull TableLayout tablelayout,
            @NonNull TextDemoPanel textDraw) {
        this.rootView = rootView;
        this.bg = bg;
        this.font = font;
        this.main = main;
        this.pickerColor = pickerColor;
        this.pickerPic = pickerPic;
        this.rg = rg;
        this.tablelayout = tablelayout;
        this.textDraw = textDraw;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBackgroundChooseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBackgroundChooseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the parent only supplies layout parameters and addView
        // below does the attaching. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.layout_background_choose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBackgroundChooseBinding bind(@NonNull View rootView) {
        // Looks up the required ids one at a time in a fixed order. The first missing id stops the
        // search and is named in the NullPointerException. For example, a layout without
        // picker_pic reports "pickerPic" even if rg and the views after it are also absent.
        String missingId;
        RadioButton bg = rootView.findViewById(R.id.bg);
        if (bg != null) {
            RadioButton font = rootView.findViewById(R.id.font);
            if (font != null) {
                RelativeLayout main = rootView.findViewById(R.id.main);
                if (main != null) {
                    LinearLayout pickerColor = rootView.findViewById(R.id.picker_color);
                    if (pickerColor != null) {
                        LinearLayout pickerPic = rootView.findViewById(R.id.picker_pic);
                        if (pickerPic != null) {
                            RadioGroup rg = rootView.findViewById(R.id.rg);
                            if (rg != null) {
                                TableLayout tablelayout = rootView.findViewById(R.id.tablelayout);
                                if (tablelayout != null) {
                                    TextDemoPanel textDraw = rootView.findViewById(R.id.text_draw);
                                    if (textDraw != null) {
                                        // rootView is cast to RelativeLayout, so a tree with any
                                        // other root type throws ClassCastException.
                                        return new LayoutBackgroundChooseBinding((RelativeLayout) rootView,
                                                bg, font, main, pickerColor, pickerPic, rg, tablelayout, textDraw);
                                    }
                                    missingId = "textDraw";
                                } else {
                                    missingId = "tablelayout";
                                }
                            } else {
                                missingId = "rg";
                            }
                        } else {
                            missingId = "pickerPic";
                        }
                    } else {
                        missingId = "pickerColor";
                    }
                } else {
                    missingId = "main";
                }
            } else {
                missingId = "font";
            }
        } else {
            missingId = "bg";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

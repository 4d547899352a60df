/*
 * Binds the typeset_layout view tree: the root LinearLayout plus 27 required child views. inflate
 * creates the tree and passes its root to bind. bind resolves the ids one by one in a fixed order
 * and calls the private constructor only when all were found. Otherwise it throws, naming the
 * first missing id. The fields are final and public, so callers read views straight off the
 * binding, and no other state is kept.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.bookread.R;
import com.tormelin.bookread.common.view.ScaleBar;
import com.tormelin.bookread.common.view.ThumbBar;
import com.tormelin.common.view.NavigationBar;

public final class TypesetLayoutBinding implements ViewBinding {
    /**
     * Reached only through getRoot(); unlike the children it has no public field. It is the same
     * view that bind received, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The padding controls form four sets, one per side (bottom, left, right, top). Each set has
     * an add and a sub TextView, a label and a ThumbBar. Adding or removing a view means changing
     * its field, its constructor parameter and assignment, and its bind lookup together. Otherwise
     * the file will not compile, or bind will throw.
     */
    @NonNull
    public final TextView btnPaddingBottomAdd;

    @NonNull
    public final TextView btnPaddingBottomSub;

    @NonNull
    public final TextView btnPaddingLeftAdd;

    @NonNull
    public final TextView btnPaddingLeftSub;

    @NonNull
    public final TextView btnPaddingRightAdd;

    @NonNull
    public final TextView btnPaddingRightSub;

    @NonNull
    public final TextView btnPaddingTopAdd;

    @NonNull
    public final TextView btnPaddingTopSub;

    @NonNull
    public final TextView btnTurnPageLr;

    @NonNull
    public final TextView btnTurnPageUd;

    @NonNull
    public final TextView labelPaddingBottom;

    @NonNull
    public final TextView labelPaddingLeft;

    @NonNull
    public final TextView labelPaddingRight;

    @NonNull
    public final TextView labelPaddingTop;

    /**
     * Unlike the four padding labels, this label has no add/sub buttons or ThumbBar of its own in
     * this binding.
     */
    @NonNull
    public final TextView labelScaleIndent;

    /**
     * NavigationBar comes from com.tormelin.common.view, a different package from ScaleBar and
     * ThumbBar in com.tormelin.bookread.common.view, so their imports differ.
     */
    @NonNull
    public final NavigationBar navigationBar;

    /**
     * The three panels are containers. findChildViewById searches beneath the root by id, so any
     * view found in bind may sit inside one of them without changing the lookup.
     */
    @NonNull
    public final LinearLayout panelContent;

    @NonNull
    public final LinearLayout panelEdgeSetting;

    @NonNull
    public final RelativeLayout panelTextdemo;

    @NonNull
    public final ScaleBar scaleEmpty;

    @NonNull
    public final ScaleBar scaleIndent;

    @NonNull
    public final ScaleBar scaleParagrahDistance;

    @NonNull
    public final ThumbBar seekbarPaddingBottom;

    @NonNull
    public final ThumbBar seekbarPaddingLeft;

    @NonNull
    public final ThumbBar seekbarPaddingRight;

    @NonNull
    public final ThumbBar seekbarPaddingTop;

    /**
     * As with every field, the declared type must match the layout's view class. findChildViewById
     * is generic, so the cast happens at the assignment in bind, and a mismatch throws
     * ClassCastException there rather than reporting a missing id.
     */
    @NonNull
    public final ScrollView themeSetting;

    /**
     * Private so instances come only from bind, which has already checked every argument for null.
     * The parameter order must match the argument list in bind. Fifteen parameters are TextViews,
     * so swapping two of them would still compile and silently bind the wrong views.
     */
    private TypesetLayoutBinding(@NonNull LinearLayout rootView,
        @NonNull TextView btnPaddingBottomAdd, @NonNull TextView btnPaddingBottomSub,
        @NonNull TextView btnPaddingLeftAdd, @NonNull TextView btnPaddingLeftSub,
        @NonNull TextView btnPaddingRightAdd, @NonNull TextView btnPaddingRightSub,
        @NonNull TextView btnPaddingTopAdd, @NonNull TextView btnPaddingTopSub,
        @NonNull TextView btnTurnPageLr, @NonNull TextView btnTurnPageUd,
        @NonNull TextView labelPaddingBottom, @NonNull TextView labelPaddingLeft,
        @NonNull TextView labelPaddingRight, @NonNull TextView labelPaddingTop,
        @NonNull TextView labelScaleIndent, @NonNull NavigationBar navigationBar,
        @NonNull LinearLayout panelContent, @NonNull LinearLayout panelEdgeSetting,
        @NonNull RelativeLayout panelTextdemo, @NonNull ScaleBar scaleEmpty,
        @NonNull ScaleBar scaleIndent, @NonNull ScaleBar scaleParagrahDistance,
        @NonNull ThumbBar seekbarPaddingBottom, @NonNull ThumbBar seekbarPaddingLeft,
        @NonNull ThumbBar seekbarPaddingRight, @NonNull ThumbBar seekbarPaddingTop,
        @NonNull ScrollView themeSetting) {
        this.rootView = rootView;
        this.btnPaddingBottomAdd = btnPaddingBottomAdd;
        this.btnPaddingBottomSub = btnPaddingBottomSub;
        this.btnPaddingLeftAdd = btnPaddingLeftAdd;
        this.btnPaddingLeftSub = btnPaddingLeftSub;
        this.btnPaddingRightAdd = btnPaddingRightAdd;
        this.btnPaddingRightSub = btnPaddingRightSub;
        this.btnPaddingTopAdd = btnPaddingTopAdd;
        this.btnPaddingTopSub = btnPaddingTopSub;
        this.btnTurnPageLr = btnTurnPageLr;
        this.btnTurnPageUd = btnTurnPageUd;
        this.labelPaddingBottom = labelPaddingBottom;
        this.labelPaddingLeft = labelPaddingLeft;
        this.labelPaddingRight = labelPaddingRight;
        this.labelPaddingTop = labelPaddingTop;
        this.labelScaleIndent = labelScaleIndent;
        this.navigationBar = navigationBar;
        this.panelContent = panelContent;
        this.panelEdgeSetting = panelEdgeSetting;
        this.panelTextdemo = panelTextdemo;
        this.scaleEmpty = scaleEmpty;
        this.scaleIndent = scaleIndent;
        this.scaleParagrahDistance = scaleParagrahDistance;
        this.seekbarPaddingBottom = seekbarPaddingBottom;
        this.seekbarPaddingLeft = seekbarPaddingLeft;
        this.seekbarPaddingRight = seekbarPaddingRight;
        this.seekbarPaddingTop = seekbarPaddingTop;
        this.themeSetting = themeSetting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TypesetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TypesetLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching stays false so the inflater returns
        // the inflated root, which bind needs, rather than the parent.
        View root = inflater.inflate(R.layout.typeset_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. So with attachToParent true and a missing view, the
        // exception is thrown after the root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static TypesetLayoutBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be reported by name.
        int id;
        // A break skips the return and reaches the throw with id holding the failed lookup. Only
        // the first missing view is reported: if btn_padding_bottom_add and theme_setting are both
        // absent, the message names btn_padding_bottom_add.
        missingId:
        {
            // The lookups run in the same order as the fields, which is alphabetical by id name.
            // That order decides which id the message names when several are missing.
            id = R.id.btn_padding_bottom_add;
            TextView btnPaddingBottomAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnPaddingBottomAdd == null) {
                break missingId;
            }

            id = R.id.btn_padding_bottom_sub;
            TextView btnPaddingBottomSub = ViewBindings.findChildViewById(rootView, id);
            if (btnPaddingBottomSub == null) {
                break missingId;
            }

            id = R.id.btn_padding_left_add;
            TextView btnPaddingLeftAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnPaddingLeftAdd == null) {
                break missingId;
            }

            id = R.id.btn_padding_left_sub;
            TextView btnPaddingLeftSub = ViewBindings.findChildViewById(rootView, id);
            if (btnPaddingLeftSub == null) {
                break missingId;
            }

            id = R.id.btn_padding_right_add;
            TextView btnPaddingRightAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnPaddingRightAdd == null) {
                break missingId;
            }

            id = R.id.btn_padding_right_sub;
            TextView btnPaddingRightSub = ViewBindings.findChildViewById(rootView, id);
            if (btnPaddingRightSub == null) {
                break missingId;
            }

            id = R.id.btn_padding_top_add;
            TextView btnPaddingTopAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnPaddingTopAdd == null) {
                break missingId;
            }

            id = R.id.btn_padding_top_sub;
            TextView btnPaddingTopSub = ViewBindings.findChildViewById(rootView, id);
            if (btnPaddingTopSub == null) {
                break missingId;
            }

            id = R.id.btn_turn_page_lr;
            TextView btnTurnPageLr = ViewBindings.findChildViewById(rootView, id);
            if (btnTurnPageLr == null) {
                break missingId;
            }

            id = R.id.btn_turn_page_ud;
            TextView btnTurnPageUd = ViewBindings.findChildViewById(rootView, id);
            if (btnTurnPageUd == null) {
                break missingId;
            }

            id = R.id.label_padding_bottom;
            TextView labelPaddingBottom = ViewBindings.findChildViewById(rootView, id);
            if (labelPaddingBottom == null) {
                break missingId;
            }

            id = R.id.label_padding_left;
            TextView labelPaddingLeft = ViewBindings.findChildViewById(rootView, id);
            if (labelPaddingLeft == null) {
                break missingId;
            }

            id = R.id.label_padding_right;
            TextView labelPaddingRight = ViewBindings.findChildViewById(rootView, id);
            if (labelPaddingRight == null) {
                break missingId;
            }

            id = R.id.label_padding_top;
            TextView labelPaddingTop = ViewBindings.findChildViewById(rootView, id);
            if (labelPaddingTop == null) {
                break missingId;
            }

            id = R.id.label_scale_indent;
            TextView labelScaleIndent = ViewBindings.findChildViewById(rootView, id);
            if (labelScaleIndent == null) {
                break missingId;
            }

            // This id is camelCase, unlike the snake_case ids around it. The lookup uses the name
            // exactly as declared in R.
            id = R.id.navigationBar;
            NavigationBar navigationBar = ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }

            id = R.id.panel_content;
            LinearLayout panelContent = ViewBindings.findChildViewById(rootView, id);
            if (panelContent == null) {
                break missingId;
            }

            id = R.id.panel_edge_setting;
            LinearLayout panelEdgeSetting = ViewBindings.findChildViewById(rootView, id);
            if (panelEdgeSetting == null) {
                break missingId;
            }

            id = R.id.panel_textdemo;
            RelativeLayout panelTextdemo = ViewBindings.findChildViewById(rootView, id);
            if (panelTextdemo == null) {
                break missingId;
            }

            id = R.id.scale_empty;
            ScaleBar scaleEmpty = ViewBindings.findChildViewById(rootView, id);
            if (scaleEmpty == null) {
                break missingId;
            }

            id = R.id.scale_indent;
            ScaleBar scaleIndent = ViewBindings.findChildViewById(rootView, id);
            if (scaleIndent == null) {
                break missingId;
            }

            id = R.id.scale_paragrah_distance;
            ScaleBar scaleParagrahDistance = ViewBindings.findChildViewById(rootView, id);
            if (scaleParagrahDistance == null) {
                break missingId;
            }

            id = R.id.seekbar_padding_bottom;
            ThumbBar seekbarPaddingBottom = ViewBindings.findChildViewById(rootView, id);
            if (seekbarPaddingBottom == null) {
                break missingId;
            }

            id = R.id.seekbar_padding_left;
            ThumbBar seekbarPaddingLeft = ViewBindings.findChildViewById(rootView, id);
            if (seekbarPaddingLeft == null) {
                break missingId;
            }

            id = R.id.seekbar_padding_right;
            ThumbBar seekbarPaddingRight = ViewBindings.findChildViewById(rootView, id);
            if (seekbarPaddingRight == null) {
                break missingId;
            }

            id = R.id.seekbar_padding_top;
            ThumbBar seekbarPaddingTop = ViewBindings.findChildViewById(rootView, id);
            if (seekbarPaddingTop == null) {
                break missingId;
            }

            id = R.id.theme_setting;
            ScrollView themeSetting = ViewBindings.findChildViewById(rootView, id);
            if (themeSetting == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all 27 lookups succeed. A root of
            // another type therefore shows up as ClassCastException only when every child was
            // found; a missing child is reported first.
            return new TypesetLayoutBinding((LinearLayout) rootView, btnPaddingBottomAdd,
                btnPaddingBottomSub, btnPaddingLeftAdd, btnPaddingLeftSub, btnPaddingRightAdd,
                btnPaddingRightSub, btnPaddingTopAdd, btnPaddingTopSub, btnTurnPageLr, btnTurnPageUd,
                labelPaddingBottom, labelPaddingLeft, labelPaddingRight, labelPaddingTop,
                labelScaleIndent, navigationBar, panelContent, panelEdgeSetting, panelTextdemo,
                scaleEmpty, scaleIndent, scaleParagrahDistance, seekbarPaddingBottom,
                seekbarPaddingLeft, seekbarPaddingRight, seekbarPaddingTop, themeSetting);
        }
        // getResourceName gives the id's package:type/entry name for the message. An id it cannot
        // resolve throws Resources.NotFoundException instead of the NullPointerException below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Scales a LayoutParams object in place: positive width and height, absolute or relative margins,
 * and for ConstraintLayout params the gone margins and guideline offsets. The density argument
 * drives margins and constraint values, while width and height go through
 * AutoSizeHelper.scaleMinimumPixels so they stay at least 1.
 */
package com.tormelin.resource.dynamic.auto_size;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public class LayoutParamsScaler {
    public static void scaleLayoutParams(ViewGroup.LayoutParams lp, float density) {
        if (density == 0 || density == 1 || lp == null) {
            return;
        }

        int oldVal;

        oldVal = lp.width;
        // Only explicit sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and pass
        // through.
        if (oldVal > 0) {
            lp.width = AutoSizeHelper.scaleMinimumPixels(oldVal);
        }

        oldVal = lp.height;
        if (oldVal > 0) {
            lp.height = AutoSizeHelper.scaleMinimumPixels(oldVal);
        }

        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            // Compound assignment on an int truncates: a 15px margin with factor 1.5 becomes 22,
            // whereas relative margins through scalePixels round to 23.
            mlp.topMargin *= density;
            mlp.bottomMargin *= density;

            // Relative margins are scaled through the start and end setters; otherwise the
            // absolute left and right values are scaled.
            if (mlp.isMarginRelative()) {
                int start = mlp.getMarginStart();
                int end = mlp.getMarginEnd();

                mlp.setMarginStart(AutoSizeHelper.scalePixels(start));
                mlp.setMarginEnd(AutoSizeHelper.scalePixels(end));
            } else {
                mlp.rightMargin *= density;
                mlp.leftMargin *= density;
            }
        }

        if (lp instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) lp;

            // Integer.MIN_VALUE marks a gone margin that is not set, so it is kept rather than
            // multiplied.
            if (clp.goneBottomMargin != Integer.MIN_VALUE) {
                clp.goneBottomMargin *= density;
            }

            if (clp.goneTopMargin != Integer.MIN_VALUE) {
                clp.goneTopMargin *= density;
            }

            if (clp.goneLeftMargin != Integer.MIN_VALUE) {
                clp.goneLeftMargin *= density;
            }

            if (clp.goneRightMargin != Integer.MIN_VALUE) {
                clp.goneRightMargin *= density;
            }

            if (clp.goneStartMargin != Integer.MIN_VALUE) {
                clp.goneStartMargin *= density;
            }

            if (clp.goneEndMargin != Integer.MIN_VALUE) {
                clp.goneEndMargin *= density;
            }

            // UNSET guideline offsets are skipped so the sentinel survives scaling.
            if (clp.guideBegin != ConstraintLayout.LayoutParams.UNSET) {
                clp.guideBegin *= density;
            }

            if (clp.guideEnd != ConstraintLayout.LayoutParams.UNSET) {
                clp.guideEnd *= density;
            }
        }
    }
}

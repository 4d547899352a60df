/*
 * Holds references to the views of a pay-buttons layout, filled by bindViews from one root view.
 * The fields stay null until bindViews runs, and any id missing from the layout leaves its field
 * null. When present, the night mask gets a translucent rounded rectangle with 8dp corners.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.commonlib.common.DrawableUtils;

public class PayButtonsHolder {

    public View rootView;
    public TextView buyButton;
    public TextView coinsText;
    public TextView getOnceText;
    public TextView getDailyText;
    public ImageView bgImage;

    public TextView rightTopText;
    public View nightMask;

    public void bindViews(View view) {
        rootView = view;
        final Context context = view.getContext();
        bgImage = view.findViewById(R.id.bg);

        rightTopText = view.findViewById(R.id.right_top_text);
        buyButton = view.findViewById(R.id.buy);
        coinsText = view.findViewById(R.id.coins);
        getDailyText = view.findViewById(R.id.get_daily);
        getOnceText = view.findViewById(R.id.get_once);

        nightMask = view.findViewById(R.id.night_mask);
        // The mask is optional in the layout, so its background is set only when the view is
        // found.
        if(nightMask != null) {
            ViewCompat.setBackground(nightMask, DrawableUtils.createRoundRectWithStroke(
                    context,
                    Color.parseColor("#44000000"),
                    0,
                    0,
                    MiscUtils.dpToPixelInt(8)
            ));
        }
    }
}

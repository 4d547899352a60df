package com.tormelin.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;

/**
 * The corner mark of a book cover: the mark's text on its colour, hidden when there is no text.
 */
public class ConnerMarkView extends AppCompatTextView {

    public ConnerMarkView(Context context) {
        this(context, null);
    }

    public ConnerMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(10f);
        setPadding(DimenUtils.dipToPx(8f), 0, DimenUtils.dipToPx(4f), 0);
        setVisibility(View.GONE);
    }

    /** Scales the mark's text and padding; 1 is the default size. */
    public void setSizeScale(float scale) {
        setTextSize(10f * scale);
        setPadding(DimenUtils.dipToPx(8f * scale), 0, DimenUtils.dipToPx(4f * scale), 0);
    }

    public void setCornerMark(Response141.CornerMarkDto dto) {
        if (dto == null || TextUtils.isEmpty(dto.text)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        int backColor = Color.parseColor("#FB5A9C");
        try {
            backColor = Color.parseColor(dto.backColor);
        } catch (Exception ignored) {
        }
        int textColor = Color.WHITE;
        try {
            textColor = Color.parseColor(dto.foreColor);
        } catch (Exception ignored) {
        }
        float small = DimenUtils.dipToPx(5f);
        float large = DimenUtils.dipToPx(13f);
        GradientDrawable background = DrawableUtils.createRoundRect(getContext(), backColor, (int) small);
        background.setCornerRadii(new float[]{0, 0, small, small, 0, 0, large, large});
        setBackground(background);
        setTextColor(textColor);
        setText(dto.text);
    }
}

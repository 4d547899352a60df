package com.tormelin.reader.view.tab;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import app.widget.pager.PageIndicator;

/**
 * A tab title that takes the selected colour and full size when its page is shown and shrinks to
 * minScale in the normal colour as the page moves away.
 */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements PageIndicator {
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int normalColor;
    private int selectedColor;
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onReset(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onSelect(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    /**
     * The page is leaving: offset 0 is still fully selected, 1 fully normal.
     */
    @Override
    public void onScroll(int index, int totalCount, float offset, boolean leftToRight) {
        setTextColor((Integer) evaluator.evaluate(offset, selectedColor, normalColor));
        setScale(1.0f + (minScale - 1.0f) * offset);
    }

    /**
     * The page is entering: offset 0 is still normal, 1 fully selected.
     */
    @Override
    public void onBlend(int index, int totalCount, float offset, boolean leftToRight) {
        setTextColor((Integer) evaluator.evaluate(offset, normalColor, selectedColor));
        setScale(minScale + (1.0f - minScale) * offset);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}

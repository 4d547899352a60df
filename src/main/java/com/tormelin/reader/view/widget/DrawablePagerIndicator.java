/*
 * Learns the titles' PagerItem bounds through onItemsUpdated and the pager's place through
 * onPageSelected and onPageScrolled. onDraw blends the current and next item's edges by
 * positionOffset and stretches the drawable over that span at the bottom of the view. Nothing is
 * drawn until a drawable is set and at least one item is known.
 */
package com.tormelin.reader.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.widget.pager.PageChangeListener;
import geometry.PagerItem;

/**
 * A tab indicator drawn with a drawable under the current title; it slides with the page.
 * Mode 0 spans the whole title less xOffset on each side, mode 1 the title's text, any other mode
 * the drawable's own width centred on the title.
 */
public class DrawablePagerIndicator extends View implements PageChangeListener {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private int mode = MODE_MATCH_EDGE;
    private int xOffset;
    private Drawable drawable;
    private List<PagerItem> items = new ArrayList<>();
    /**
     * The page the indicator moves away from, paired with positionOffset as the fraction moved
     * toward the next one.
     */
    private int position;
    private float positionOffset;

    public DrawablePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
        invalidate();
    }

    public void setDrawableRes(int resId) {
        drawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    public void onItemsUpdated(List<PagerItem> items) {
        // A null list becomes an empty one, which onDraw treats as nothing to draw.
        this.items = items == null ? new ArrayList<PagerItem>() : items;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // A selection clears any partial scroll, so the indicator rests under the selected title.
        this.positionOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null || items.isEmpty()) {
            return;
        }
        // A position past the items is clamped to the last one. At the last item next equals
        // current, so the scroll offset has no effect.
        int current = Math.max(0, Math.min(position, items.size() - 1));
        int next = Math.min(current + 1, items.size() - 1);
        // A linear blend of the two items' edges; for example, lefts 0 and 100 at offset 0.25 give
        // 25.
        float left = left(items.get(current)) + (left(items.get(next)) - left(items.get(current))) * positionOffset;
        float right = right(items.get(current)) + (right(items.get(next)) - right(items.get(current))) * positionOffset;
        // Uses the drawable's intrinsic height capped at the view's height. Without an intrinsic
        // height, it fills the whole height.
        int height = drawable.getIntrinsicHeight() > 0 ? Math.min(drawable.getIntrinsicHeight(), getHeight()) : getHeight();
        // Bottom-aligned; the float edges are truncated to whole pixels.
        drawable.setBounds((int) left, getHeight() - height, (int) right, getHeight());
        drawable.draw(canvas);
    }

    private float left(PagerItem item) {
        if (mode == MODE_MATCH_EDGE) {
            // Insets both ends by xOffset; a negative value widens the indicator past the item
            // instead.
            return item.left + xOffset;
        } else if (mode == MODE_WRAP_CONTENT) {
            return item.innerLeft;
        }
        // Centres the drawable's own width; for example, an item from 0 to 120 with a drawable 40
        // wide gives left 40.
        return item.left + (item.right - item.left - drawable.getIntrinsicWidth()) / 2f;
    }

    private float right(PagerItem item) {
        if (mode == MODE_MATCH_EDGE) {
            return item.right - xOffset;
        } else if (mode == MODE_WRAP_CONTENT) {
            return item.innerRight;
        }
        // Built from left, so the width is always the intrinsic width (right 80 in that example).
        return left(item) + drawable.getIntrinsicWidth();
    }
}

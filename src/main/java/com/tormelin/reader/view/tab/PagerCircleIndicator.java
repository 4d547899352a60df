/*
 * Has two sources of input. A MagicIndicator drives it through the IPagerNavigator callbacks, or
 * setViewPager wires it straight to a ViewPager. Both paths end in onPageSelected, which turns the
 * page into currentIndex and redraws. No other callback changes state, so the dots jump rather
 * than slide during a swipe. Size and colours stay zero until the setters or setViewPager's
 * defaults fill them.
 */
package com.tormelin.reader.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.adapter.AbsPagerAdapter;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of dots, one per page, centred in the view; the dot of the selected page takes the choice
 * colour. With a looping pager the position is taken modulo the dot count.
 */
public class PagerCircleIndicator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The number of dots. Zero or less draws nothing and makes onPageSelected do nothing.
     */
    private int circleCount;
    private int radius;
    private int circleSpacing;
    private int choiceColor;
    private int unChoiceColor;
    /**
     * The index of the dot drawn in choiceColor; setCircleCount and onPageSelected keep it below
     * circleCount.
     */
    private int currentIndex;

    public PagerCircleIndicator(Context context) {
        super(context);
    }

    public PagerCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Follows a pager on its own, without a MagicIndicator: one dot per page (an AbsPagerAdapter's
     * real pages when it loops), counted again whenever the adapter's data changes.
     */
    public void setViewPager(ViewPager pager) {
        // A radius of 0 means not styled yet. Only then are the default size, spacing and colours
        // filled in, so a spacing or colour set without a radius is replaced.
        if (radius == 0) {
            radius = DimenUtils.dp2px(3);
            circleSpacing = DimenUtils.dp2px(6);
            choiceColor = Color.parseColor("#FF2122");
            unChoiceColor = Color.parseColor("#DBDBDB");
        }
        final PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            // Recounts on every data change, so the dots follow pages added or removed later.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    setCircleCount(pageCount(adapter));
                }
            });
            setCircleCount(pageCount(adapter));
            // Marks the pager's current page at once instead of waiting for the next selection.
            onPageSelected(pager.getCurrentItem());
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PagerCircleIndicator.this.onPageSelected(position);
            }
        });
    }

    private static int pageCount(PagerAdapter adapter) {
        // An AbsPagerAdapter counts by getRealCount instead of getCount, so a looping adapter's
        // repeated pages add no dots.
        return adapter instanceof AbsPagerAdapter ? ((AbsPagerAdapter<?>) adapter).getRealCount() : adapter.getCount();
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        // Keeps the selection in range when the count shrinks by falling back to the first dot.
        if (currentIndex >= circleCount) {
            currentIndex = 0;
        }
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
        invalidate();
    }

    public void setChoiceColor(int choiceColor) {
        this.choiceColor = choiceColor;
        invalidate();
    }

    public void setUnChoiceColor(int unChoiceColor) {
        this.unChoiceColor = unChoiceColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleCount <= 0) {
            return;
        }
        // For example, 4 dots with radius 3 and spacing 6 give 4*6 + 3*6 = 42 px.
        int totalWidth = circleCount * radius * 2 + (circleCount - 1) * circleSpacing;
        // Starts at the centre of the first dot: half the spare width plus one radius. With width
        // 100 and the row above, that is (100-42)/2 + 3 = 32.
        float x = (getWidth() - totalWidth) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == currentIndex ? choiceColor : unChoiceColor);
            canvas.drawCircle(x, y, radius, paint);
            // Steps one diameter plus the spacing, which is 12 in that example.
            x += radius * 2 + circleSpacing;
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (circleCount <= 0) {
            return;
        }
        // The modulo maps a looping pager's large positions onto the dots; for example, with 5
        // dots, position 12 selects dot 2.
        currentIndex = position % circleCount;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

// Stand-in for MagicIndicator's LinePagerIndicator (com.github.hackware1993:MagicIndicator, JitPack
// only, not served by Maven Central): a rounded line under the current title that follows the page
// scroll. It takes the titles' positions from CommonNavigator through the project's own copy of the
// library's indicator interface (app.widget.pager.PageChangeListener). MODE_MATCH_EDGE spans the
// whole title; MODE_EXACTLY draws lineWidth, centred on the title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.widget.pager.PageChangeListener;
import geometry.PagerItem;

public class LinePagerIndicator extends View implements PageChangeListener {

    /**
     * The library also defines MODE_WRAP_CONTENT (1), which fits the line to the title's content
     * width; this stub has no such constant, and a mode of 1 is drawn here the same as
     * MODE_MATCH_EDGE, spanning the whole title.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private List<Integer> colors = new ArrayList<>(Arrays.asList(Color.WHITE));

    private List<PagerItem> items = new ArrayList<>();
    private int position;
    private float positionOffset;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    @Override
    public void onItemsUpdated(List<PagerItem> items) {
        this.items = items == null ? new ArrayList<PagerItem>() : items;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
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
        if (items.isEmpty()) {
            return;
        }
        int current = Math.max(0, Math.min(position, items.size() - 1));
        int next = Math.min(current + 1, items.size() - 1);
        PagerItem a = items.get(current);
        PagerItem b = items.get(next);
        float aLeft = lineLeft(a);
        float bLeft = lineLeft(b);
        float aRight = lineRight(a);
        float bRight = lineRight(b);
        float left = aLeft + (bLeft - aLeft) * positionOffset;
        float right = aRight + (bRight - aRight) * positionOffset;
        float bottom = getHeight() - yOffset;
        lineRect.set(left, bottom - lineHeight, right, bottom);
        if (!colors.isEmpty()) {
            // In the library the colour is blended from the current page's colour to the next
            // one's as positionOffset goes from 0 to 1; this stub takes the current page's colour
            // only, so the line changes colour all at once.
            paint.setColor(colors.get(current % colors.size()));
        }
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    private float lineLeft(PagerItem item) {
        return mode == MODE_EXACTLY ? item.left + (item.getWidth() - lineWidth) / 2f : item.left;
    }

    private float lineRight(PagerItem item) {
        return mode == MODE_EXACTLY ? lineLeft(item) + lineWidth : item.right;
    }
}

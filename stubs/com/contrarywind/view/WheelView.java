// Stand-in for contrarywind's WheelView (com.contrarywind:wheelview, not served by Maven Central):
// a vertical wheel of the adapter's items. A drag scrolls it, a fling keeps it turning and slowing,
// and it then settles on the nearest item and reports it to its ItemSelectedListener. It runs on
// the project's own copy of the library's helpers: the fling and settle timer tasks
// (wheelscroll.FlingTask, wheelscroll.ScrollToItemTask), the handler they post to
// (wheelscroll.WheelHandler), the gesture listener (app.ui.wheel.WheelFlingListener) and the
// listener type (app.ui.wheel.ItemSelectedListener).
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.ui.wheel.ItemSelectedListener;
import app.ui.wheel.WheelFlingListener;
import wheelscroll.FlingTask;
import wheelscroll.ScrollToItemTask;
import wheelscroll.WheelHandler;

public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    private static final int VISIBLE_ITEMS = 7;

    private final Handler handler = new WheelHandler(this);
    private final GestureDetector gestureDetector;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WheelView");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> future;

    private WheelAdapter adapter;
    private ItemSelectedListener onItemSelectedListener;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label;
    private boolean centerLabel = true;
    private boolean isOptions;
    private boolean cyclic = true;
    private int textXOffset;
    private float lineSpacingMultiplier = 1.6f;
    private DividerType dividerType = DividerType.FILL;

    private volatile float totalScrollY;
    private int initPosition;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        // Only the super constructor sees attrs, so the colours, text size and spacing set below
        // are fixed defaults, whereas the library's WheelView reads its own XML attributes here.
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        paintOuter.setColor(Color.rgb(0xA8, 0xA8, 0xA8));
        paintCenter.setColor(Color.rgb(0x2A, 0x2A, 0x2A));
        paintDivider.setColor(Color.rgb(0xD5, 0xD5, 0xD5));
        paintDivider.setStrokeWidth(Math.max(1f, density));
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        setTextSize(16 * scaled / Math.max(0.01f, scaled));
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    // ---- settings ----

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        paintOuter.setTextSize(px);
        paintCenter.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paintOuter.setTypeface(typeface);
        paintCenter.setTypeface(typeface);
        invalidate();
    }

    public void setTextColorOut(int color) {
        paintOuter.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    public void setTextXOffset(int offset) {
        this.textXOffset = offset;
        invalidate();
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    public void setDividerType(DividerType type) {
        this.dividerType = type == null ? DividerType.FILL : type;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            this.lineSpacingMultiplier = multiplier;
            requestLayout();
            invalidate();
        }
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** Whether the label is drawn only beside the centre item (true) or beside every item. */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setIsOptions(boolean isOptions) {
        this.isOptions = isOptions;
    }

    public void setCurrentItem(int currentItem) {
        cancelFuture();
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    // ---- state read by the scroll tasks ----

    public boolean isLoop() {
        return cyclic;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public float getItemHeight() {
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        return Math.max(1f, (fm.descent - fm.ascent) * lineSpacingMultiplier);
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /** The item at the centre: wrapped round when cyclic, else kept within the items. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / getItemHeight());
        return cyclic ? Math.floorMod(index, count) : Math.max(0, Math.min(count - 1, index));
    }

    // ---- scrolling ----

    public void cancelFuture() {
        ScheduledFuture<?> f = future;
        if (f != null && !f.isCancelled()) {
            f.cancel(true);
            future = null;
        }
    }

    /** Starts a fling at the given vertical velocity (px/s). */
    public void scrollBy(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /** Settles the wheel on the nearest item. */
    public void smoothScroll(ACTION action) {
        // The action argument is ignored, and the wheel always settles on the item nearest the
        // centre; the library instead uses CLICK to scroll to the item that was tapped.
        cancelFuture();
        float itemHeight = getItemHeight();
        float mod = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        int offset = (int) (mod > itemHeight / 2f ? itemHeight - mod : -mod);
        future = executor.scheduleWithFixedDelay(new ScrollToItemTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /** Reports the settled item to the listener, on the main thread. */
    public void onItemSelected() {
        final ItemSelectedListener listener = onItemSelectedListener;
        if (listener != null) {
            // The listener is posted to run at once, while the library's WheelView posts it with a
            // short delay.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onItemSelected(getCurrentItem());
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                float next = totalScrollY + dy;
                if (!cyclic) {
                    float itemHeight = getItemHeight();
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    next = Math.max(top - itemHeight / 4f, Math.min(bottom + itemHeight / 4f, next));
                }
                totalScrollY = next;
                invalidate();
                break;
            default:
                // A release that was not a fling always settles on the nearest item, so tapping an
                // item above or below the centre does not select it as it does in the library.
                if (!flung) {
                    smoothScroll(ACTION.DAGGLE);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    // ---- layout and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Items are drawn flat, evenly spaced and unfaded, unlike the library, which scales and fades
     * them so the wheel looks curved.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f + textXOffset;
        float scrolled = totalScrollY / itemHeight;
        int base = (int) Math.floor(scrolled);
        float fraction = (scrolled - base) * itemHeight;
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + base + k;
            if (cyclic) {
                index = Math.floorMod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + k * itemHeight - fraction;
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            String text = String.valueOf(adapter.getItem(index));
            if (label != null && (!centerLabel || center)) {
                text = text + label;
            }
            canvas.drawText(text, centerX, y + baselineShift, center ? paintCenter : paintOuter);
        }
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        if (dividerType == DividerType.CIRCLE) {
            paintDivider.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2f, centerY, itemHeight / 2f, paintDivider);
        } else {
            float left = 0;
            float right = getWidth();
            if (dividerType == DividerType.WRAP) {
                Rect bounds = new Rect();
                String text = String.valueOf(adapter.getItem(getCurrentItem()));
                paintCenter.getTextBounds(text, 0, text.length(), bounds);
                left = centerX - bounds.width() / 2f - itemHeight / 4f;
                right = centerX + bounds.width() / 2f + itemHeight / 4f;
            }
            canvas.drawLine(left, top, right, top, paintDivider);
            canvas.drawLine(left, bottom, right, bottom, paintDivider);
        }
    }
}

/*
 * Wraps an Android View as a paragraph element of a reader page. layoutContent measures the view
 * at a fixed width and stores topOffset, bottomOffset and contentHeight. draw2, hit testing, click
 * dispatch and attachTo all read those fields, so one of the measure methods must run before the
 * others. draw2 paints the view translated to topOffset, while attachTo adds it to a real
 * container with matching size and top margin. Taps are mapped into view-local coordinates and
 * given to the children listed by ChildViewsProvider. onRecycle detaches the view and drops the
 * reference.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.tormelin.ActivityUtils;
import com.tormelin.analytics.CompleteCallback;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.WindowDecorHelper;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.text.textpanel.StyleUpdatable;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.utils.Logger;

import java.util.Objects;

/**
 * Subclasses supply the view and its data binding. The hooks shouldAlignToBottom, getMaxOffset and
 * shouldRelayoutOnOverflow change how layoutContent places the view.
 */
public abstract class PageContentView<T extends View> extends ParagraphBase implements PageElement, PositionChecker {

    /**
     * The copy constructor gives a copy the same View instance, so both elements draw and attach
     * one view.
     */
    T view;

    /**
     * The page y of the view's top edge, set by layoutContent. All conversions between page and
     * view coordinates subtract or add this value.
     */
    private float topOffset;

    private float bottomOffset;

    private float contentHeight;

    private float viewWidth;

    public PageContentView(Context context, StringBuffer txtChar, int viewWidth) {
        super(txtChar);
        contentHeight = 0;
        this.viewWidth = viewWidth;
        // Called from this constructor, so a subclass's createView runs before that subclass's own
        // field initializers have been assigned.
        view = createView(context);
        // If disabling the focus highlight fails, the error is only logged and construction
        // continues.
        try {
            WindowDecorHelper.disableDefaultFocusHighlight(view);
        } catch (Throwable e) {
            DebugLog.error(e);
        }
    }

    abstract T createView(Context context);

    @MainThread
    @Override
    public void draw2(Canvas canvas, Paint paint) {

        // The view is painted only when isEndOfPage() holds and the view is present, visible and
        // attached.
        if (isEndOfPage() && !isContentHidden())
        {
            try {
                canvas.save();
                // The translation makes the view's origin land at topOffset. save and restore
                // leave the canvas unchanged for later elements.
                canvas.translate(0, topOffset);
                view.draw(canvas);
                canvas.restore();
            } catch (Throwable e) {
                Logger.logException(e);
            }
        }
    }

    protected boolean isContentHidden() {
        if (view == null)
            return true;

        if (view.getVisibility() != View.VISIBLE)
            return true;

        return !view.isAttachedToWindow();
    }

    abstract void bindData(T view);

    @Override
    protected boolean isHitTarget(float x, float y) {
        if (view instanceof ChildViewsProvider) {
            // Converts page coordinates to view-local ones. Only y is shifted because attachTo
            // sets a zero left margin. For example, y 530 with topOffset 500 gives 30.
            x = (int) x;
            y = (int) (y - topOffset);
            ChildViewsProvider provider = (ChildViewsProvider) view;
            Rect rect = new Rect();
            View[] childViews = provider.getChildViews();
            if (childViews == null) return false;
            for (View childView : childViews) {
                if (childView == null) continue;
                computeRelativeRect(childView, view, rect);
                if (rect.contains((int) x, (int) y))
                    return true;
            }
        }

        return false;
    }

    protected boolean shouldAlignToBottom() {
        return true;
    }

    /**
     * getHitRect gives the rect in the immediate parent's coordinates. Each ancestor's position is
     * then added until pageContainer is reached. For example, a child at (10,20) inside a layout
     * at (5,40) ends up at (15,60). The walk stops early if the chain ends without reaching the
     * container.
     */
    private void computeRelativeRect(View childView, View pageContainer, Rect rect) {
        childView.getHitRect(rect);
        if (childView == pageContainer)
            return;

        do {
            childView = (View) childView.getParent();
            if (childView == null || childView == pageContainer)
                return;

            rect.offset((int) childView.getX(), (int) childView.getY());
        } while (childView != pageContainer);
    }

    private void measureView() {
        // The width is exactly viewWidth and the height is unspecified, so the measured height is
        // the view's natural content height.
        view.measure(View.MeasureSpec.makeMeasureSpec((int) viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    public float getHeight() {
        return contentHeight;
    }

    @Override
    public float measureFlowHeight(float xOffset, float yOffset, int maxYOffset) {
        // Flow measuring reuses the data already bound, while fixed measuring binds data before
        // measuring.
        return layoutContent(xOffset, yOffset, maxYOffset, false);
    }

    @Override
    public float measureFixedHeight(float xOffset, float yOffset, int maxYOffset) {
        return layoutContent(xOffset, yOffset, maxYOffset, true);
    }

    protected boolean canScrollContent() {
        return false;
    }

    @Override
    public void attachTo(ViewGroup viewContainer) {
        if (view == null) return;

        try {
            // A View can have only one parent, so it is first removed from any earlier container.
            // Otherwise addView would throw.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } catch (Throwable e) {
            LogHelper.logException(e);
        }

        viewContainer.addView(view);

        // addView gives the view default params when it has none, so the params are not null here.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) viewWidth;
        layoutParams.height = (int) contentHeight;

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = 0;
            // The top margin equals topOffset, so the attached view sits at the same y that
            // drawing and hit testing use.
            marginLayoutParams.topMargin = (int) topOffset;
        }

        refreshStyle();
    }

    public T getContentView() {
        return view;
    }

    protected float getViewWidth() {
        return viewWidth;
    }

    /**
     * With the default bottom alignment, yOffset 300, a measured height of 200 and maxYOffset 450
     * give top 300 and bottom 500, which may pass the limit. The other mode gives top = max(299,
     * 250) = 299 and bottom = min(499, 450) = 450, so the height is clipped to 151. The returned
     * bottomOffset is the y at which the next element starts.
     */
    private float layoutContent(float xOffset, float yOffset, int maxYOffset, boolean needBindData) {
        // Without a view the element takes no height and the caller's y passes through unchanged.
        if (view == null) return yOffset;

        if (needBindData)
            bindData(view);

        measureView();
        contentHeight = view.getMeasuredHeight();

        if (contentHeight + yOffset > maxYOffset) {
            // The view is measured again only when a subclass asks for it by overriding
            // shouldRelayoutOnOverflow.
            if (shouldRelayoutOnOverflow()) {
                measureView();

                contentHeight = view.getMeasuredHeight();
            }
        }

        if (shouldAlignToBottom()) {
            topOffset = Math.max(yOffset, getMaxOffset(maxYOffset));
            bottomOffset = topOffset + contentHeight;
        } else {
            topOffset = Math.max(yOffset - 1, maxYOffset - contentHeight);
            bottomOffset = Math.min(topOffset + contentHeight, maxYOffset);
        }
        // The stored height becomes the span actually placed, so attachTo and the layout params
        // below use the clipped value.
        contentHeight = bottomOffset - topOffset;//重新计算

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // With params present, only the sizes are recorded and the parent lays the view out after
        // it is attached. Otherwise the view is laid out here at the origin.
        if (layoutParams != null) {
            layoutParams.width = (int) viewWidth;
            layoutParams.height = (int) contentHeight;
        } else {
            view.layout(0, 0, (int) viewWidth, (int) contentHeight);
        }

        return bottomOffset;
    }

    protected boolean shouldRelayoutOnOverflow() {
        return false;
    }

    protected int getMaxOffset(float maxYOffset) {
        return 0;
    }

    @Override
    public float getTotalHeight() {
        return topOffset;
    }

    @Override
    protected void onClickAt(int x, int y) {
        // Dispatch happens only when ReaderUtils.isRepeatedAction(view.hashCode(), 900) returns
        // true. Every child whose rect contains the point gets performClick, so overlapping
        // children are each clicked.
        if (ReaderUtils.isRepeatedAction(view.hashCode(), 900) && view instanceof ChildViewsProvider) {
            y = (int) (y - topOffset);
            Rect rect = new Rect();
            View[] childViews = ((ChildViewsProvider) view).getChildViews();
            if (childViews == null) return;
            for (View childView : childViews) {
                if (childView == null) continue;
                computeRelativeRect(childView, view, rect);
                if (rect.contains(x, y))
                    childView.performClick();
            }
        }
    }

    @Override
    protected void onPressStart() {
        refresh();
    }

    @Override
    protected void onPressEnd() {
        refresh();
    }

    /**
     * Works depth first. It updates the view itself, then any StyleUpdatable stored under the
     * style_view_holder tag, then each child in order.
     */
    public void clearStyleRecursively(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof StyleUpdatable) {
            ((StyleUpdatable) view).updateStyle();
        }
        if (view.getTag(R.id.style_view_holder) instanceof StyleUpdatable) {
            ((StyleUpdatable) view.getTag(R.id.style_view_holder)).updateStyle();
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                clearStyleRecursively(viewGroup.getChildAt(i));
            }
        }
    }

    @Override
    public View getView() {
        return view;
    }

    public void refreshStyle() {
        if (view == null) return;
        // The theme mode is 0 in day mode and 1 otherwise. It is applied to the whole tree before
        // the per-view style updates run.
        ThemeTagApplier.applyToTree(view, ReadSettings.getInstance().isDayMode() ? 0 : 1);
        clearStyleRecursively(view);
    }

    public PageContentView(PageContentView<T> source) {
        super(source);
        topOffset = source.topOffset;
        bottomOffset = source.bottomOffset;
        contentHeight = source.contentHeight;
        viewWidth = source.viewWidth;
        view = source.view;
    }

    /**
     * Works only on the main thread. It measures again at the current width and compares the
     * result with the current height. If the content now overflows, it asks the hosting
     * TextViewerActivity for a page relayout and returns true. Otherwise it redraws in place and
     * returns false.
     */
    protected boolean relayoutIfOverflow() {
        if (Looper.getMainLooper() != Looper.myLooper())
            return false;
        if (view == null) {
            return false;
        }
        int containerHeight = view.getHeight();
        int containerWidth = view.getWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(containerWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (view.getMeasuredHeight() > containerHeight) {
            Activity activity = ActivityUtils.getActivity(view);
            if (activity instanceof TextViewerActivity) {
                ((TextViewerActivity) activity).requestRelayout();
            }

            return true;
        }

        refresh();

        return false;
    }

    @Override
    public void onRecycle() {
        if (view != null) {
            try {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (Objects.nonNull(parent))
                    parent.removeView(view);
            } catch (Exception e) {
            } finally {
                // The reference is cleared in finally, so it is dropped even if removing the view
                // from its parent throws. super.onRecycle runs only when a view was still held.
                view = null;
            }
            try {
                super.onRecycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        // Completion is also forwarded to the wrapped view when that view listens for it.
        if (view instanceof CompleteCallback) {
            ((CompleteCallback) view).onComplete2();
        }
    }

    public interface ChildViewsProvider {

        /**
         * By default the child list comes from ViewArrayHelper applied to the provider itself.
         */
        default View[] getChildViews() {
            return ViewArrayHelper.getViews(this);
        }
    }

    @Override
    public void recycle2() {
        try {
            if (view != null) {
                // Only the drawing cache is released; the view stays attached and referenced.
                view.destroyDrawingCache();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    @Override
    public float getElementHeight() {
        // Returns the top edge, the same value as getTotalHeight, and not the span measured by
        // layoutContent.
        return topOffset;
    }

    @Override
    public boolean isPointInside(int x, float y) {
        // x is ignored, and both ends of the vertical span count as inside.
        return y >= topOffset && y <= bottomOffset;
    }

    public interface ViewStateListener {
        void onVisibilityChanged(boolean visibleToUser);

        void onFinished();
    }

}

/*
 * Shows a horizontally scrolling row of tabs inside a single LinearLayout and keeps it in step
 * with a pager. With a ViewPager2 and a TabFragmentAdapter, each page's view holder becomes a tab
 * tagged with its index. A tap or a page change goes through setSelected, which marks the tab,
 * moves the pager and applies the holders' styles, and then scrollToTab centres a clipped tab.
 * With a classic ViewPager, plain text tabs are built from the page titles. After a touch ends,
 * the scroll offset is polled every 100 ms to tell a listener when scrolling has settled.
 */
package com.tormelin.reader.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.commonlib.utils.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 这个自定义布局继承了HorizontalScrollView，可支持水平滚动的tab布局。
 * 添加了adapter后遍历tab加入linearlayout
 * <p>
 * 支持点击item切换view
 */
public class TabPagerLayout extends HorizontalScrollView
        implements ViewGroup.OnHierarchyChangeListener, View.OnClickListener {

    /**
     * The only direct child; addView redirects every tab into it.
     */
    private LinearLayout tabContainer;
    private ViewPager2 viewPager;
    /**
     * -1 until a tab is selected; setupWithViewPager(ViewPager2) resets it.
     */
    private int selectedIndex = -1;
    /**
     * Main-thread handler that runs the scroll polling.
     */
    private Handler handler;
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrollStateChanged(int state);
    }

    /**
     * Values passed to ScrollListener.onScrollStateChanged.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;

    public TabPagerLayout(Context context) {
        super(context);
        initView();
    }

    public TabPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        handler = new Handler(Looper.getMainLooper());
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Drops any pending scroll poll so it does not run after the view leaves the
                // window.
                handler.removeCallbacks(scrollRunnable);
            }
        });
        //scrollview ui
        setScrollBarSize(0);
        setHorizontalScrollBarEnabled(false);
        //inner view
        setFillViewport(true);
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.START);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tabs added to the container get an id and this click handler through onChildViewAdded;
        // the container itself goes in through super.addView, because this class's addView
        // redirects into the container.
        tabContainer.setOnHierarchyChangeListener(this);
        // only container can directly add tab item
        super.addView(tabContainer, params);
    }

    /**
     * 选中指定位置的tab，并同步ViewPager和tab样式
     *
     * @param position tab in this index
     */
    private void setSelected(int position) {
        // Negative positions are ignored.
        if (selectedIndex == position || position < 0) {
            return;
        }
        // Set before the pager moves: its onPageSelected calls back here, and that call stops at the
        // check above instead of styling the tabs a second time.
        int previous = selectedIndex;
        selectedIndex = position;
        int tabViewCount = tabContainer.getChildCount();
        for (int i = 0; i < tabViewCount; i++) {
            // The selected flag drives state_selected drawables and colours on each tab view.
            tabContainer.getChildAt(i).setSelected(i == position);
        }
        // Moves without animation, and only when the pager is on a different page.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        }
        if (!(viewPager.getAdapter() instanceof TabFragmentAdapter)) {
            return;
        }
        TabFragmentAdapter tabAdapter = (TabFragmentAdapter) viewPager.getAdapter();
        if (previous >= 0) {
            // The previous tab's holder is restyled first, then the new tab's holder.
            tabAdapter.getParams(previous).getViewHolder().applyUnselectedStyle();
        }
        FragmentParam param = tabAdapter.getParams(position);
        if (param != null) {
            param.getViewHolder().applySelectedStyle();
        }
    }

    @Override
    public void addView(View inflatedView) {
        // A view still attached elsewhere is detached first, since a view can have only one
        // parent.
        if (inflatedView.getParent() != null) {
            ViewGroup group = (ViewGroup) inflatedView.getParent();
            group.removeView(inflatedView);
        }
        tabContainer.addView(inflatedView);
    }

    /**
     * scroll the tab to the center when it is not fully visible
     *
     * @param position selected position
     */
    public void scrollToTab(int position) {
        try {
            // getChildAt returns null for an out-of-range index, which makes the call a no-op.
            View seltectedView = tabContainer.getChildAt(position);
            if (seltectedView != null) {
                Rect vrect = new Rect();
                seltectedView.getLocalVisibleRect(vrect);
                // A visible rect narrower than the tab means part of it is clipped. For example,
                // left 600, width 200 and layout width 400 scroll to 600 + 100 - 200 = 500,
                // putting the tab's centre in the middle.
                if (vrect.width() < seltectedView.getWidth()) {
                    smoothScrollTo(seltectedView.getLeft() + seltectedView.getWidth()/2 - getWidth()/2, 0);
                }
            }
        } catch( Exception e) {
            Logger.logException(e);
        }
    }


    public ViewGroup getViewGroup() {
        return tabContainer;
    }

    public final void setupWithViewPager(ViewPager2 viewPager) {
        // Reset so the setSelected at the end applies styles even when the index matches the
        // previous setup.
        selectedIndex = -1;
        this.viewPager = viewPager;
        // Page changes made by the pager itself select and reveal the matching tab.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setSelected(position);
                scrollToTab(position);
            }
        });
        tabContainer.removeAllViews();
        // Tabs are built only when a TabFragmentAdapter is already set on the pager, for example
        // after its setItemList; otherwise the row stays empty.
        if (!(viewPager.getAdapter() instanceof TabFragmentAdapter)) {
            return;
        }
        TabFragmentAdapter adapter = (TabFragmentAdapter) viewPager.getAdapter();
        int pagerSize = adapter.getItemCount();
        FragmentParam param;
        BaseTabViewHolder holder;
        for (int i = 0; i < pagerSize; i++) {
            param = adapter.getParams(i);
            holder = param.getViewHolder();
            // Pages without a view holder get no tab.
            if (holder != null) {
                //此处保存idnex的目的是为了在selected时拿到对应item position的相关信息
                holder.itemView.setTag(i);
                // addView triggers onChildViewAdded, which wires the tab's click to onClick.
                addView(holder.itemView);
                holder.bindTitle(param.getTitle());
                holder.bindParam(param);
            }
        }
        //call selected when params init and tabviews init
        setSelected(this.viewPager.getCurrentItem());
    }

    public void clickTab(int position) {
        try {
            View seltectedView = tabContainer.getChildAt(position);
            // performClick runs the tab's click listener, which in ViewPager2 mode selects the
            // page; a missing tab throws here and the exception is logged.
            seltectedView.performClick();
            requestLayout();
            // Centres the tab even when it is fully visible, unlike scrollToTab.
            smoothScrollTo(seltectedView.getLeft() + seltectedView.getWidth()/2 - getWidth()/2, 0);
        } catch(Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child.getId() == View.NO_ID) {
            // A tab without an id gets a generated one.
            child.setId(View.generateViewId());
        }
        child.setOnClickListener(this);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    /**
     * Ignores outside listeners set on this scroll view; the container's own listener, set in
     * initView, is separate and unaffected.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        //internal settings
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tag is the page index set by setupWithViewPager(ViewPager2); a tab without an
        // Integer tag would fail here.
        int position = (int) v.getTag();
        setSelected(position);
        scrollToTab(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 手指抬起后每100ms检查一次scrollX，滚动停止时通知空闲状态，否则通知滚动中
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scrollListener != null) {
                int scrollX = getScrollX();
                // Compares with the offset seen 100 ms earlier: unchanged means idle and the
                // polling stops, changed means still settling and another check is posted. For
                // example, offsets 300, 450, 450 report SETTLING and then IDLE.
                if (scrollX == scrollTarget) {
                    scrollListener.onScrollStateChanged(STATE_IDLE);
                } else {
                    scrollTarget = scrollX;
                    scrollListener.onScrollStateChanged(STATE_SETTLING);
                    handler.postDelayed(this, 100);
                }
            }
        }
    };

    /**
     * Last sampled scroll offset; it keeps its value between gestures, so an offset unchanged
     * since the previous poll reports idle at once.
     */
    private int scrollTarget = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Polling starts only when a listener is set, 100 ms after the finger lifts or the gesture
        // is cancelled.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (scrollListener != null) {
                handler.postDelayed(scrollRunnable, 100);
            }
        }
        return super.onTouchEvent(ev);
    }

    public final void setGravity(int gravity) {
        // Gravity applies to the container, so it positions the tabs rather than the scroll view.
        tabContainer.setGravity(gravity);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
    /**
     * A ViewPager's pages get one title tab each, from its adapter's page titles: a tap on a tab
     * shows its page, and the tab of the page shown is the selected one.
     */
    public final void setupWithViewPager(final ViewPager pager) {
        tabContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Selected tabs use the first colour and all other tabs the second.
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFF222222, 0xFF999999});
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(colors);
            tab.setGravity(Gravity.CENTER);
            // Padding values are raw pixels, not dp.
            tab.setPadding(24, 12, 24, 12);
            addView(tab);
            // Set after addView: onChildViewAdded installs onClick, which would read an untagged
            // tab, and this listener replaces it.
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
        }
        // The pager's page changes keep the selected tab in step.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        markSelected(pager.getCurrentItem());
    }

    /**
     * Only marks the tabs and scrolls; selectedIndex and view holder styles are left unchanged.
     */
    private void markSelected(int position) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(i == position);
        }
        scrollToTab(position);
    }
}

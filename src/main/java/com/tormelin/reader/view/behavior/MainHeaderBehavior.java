/*
 * Moves the header view by translationY, clamped between the collapse-offset dimension and 0, as a
 * RecyclerView scrolls inside it, and animates it to one end when the finger lifts or when
 * hideHeader or showHeader is called. layoutChild must run first: it captures the context, creates
 * the OverScroller and stores the weak references that the animation methods read. Drags apply in
 * onNestedPreScroll only while the list's first item is fully visible. FlingRunnable steps the
 * OverScroller once per frame, and setState passes changes to HeaderStateListener.
 */
package com.tormelin.reader.view.behavior;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.reader.view.source.ViewOffsetBehavior;

import java.lang.ref.WeakReference;
import reader.changdu.com.reader.R;

public class MainHeaderBehavior extends ViewOffsetBehavior<View> {

	private static final int STATE_EXPANDED = 0;
	private static final int STATE_COLLAPSED = 1;

	private static final int MIN_FLING_DURATION = 300;
	private static final int MAX_FLING_DURATION = 600;

	private Context context;
	// 状态
	private int state = STATE_EXPANDED;
	// 上次记录的第一个完全可见条目位置
	private int lastFirstVisiblePos = -1;
	// TAB是否挂起，吸顶
	private boolean tabSuspension = false;
	// 手势方向，true=手指从下向上滑动，false=手指从上向下滑动
	private boolean scrollingDown = true;

	private int touchSlop;

	/**
	 * Both are reset on each down; reachedTop is set when the list comes back to its first item,
	 * reachedHidden when the header is clamped at the offset.
	 */
	private boolean reachedTop, reachedHidden;

	private PointF downPoint, upPoint;

	private WeakReference<CoordinatorLayout> coordinatorRef;
	private WeakReference<View> headerRef;

	private HeaderStateListener headerStateListener;

	/**
	 * Pending per-frame step; snapHeader and the animated methods remove its callback before
	 * starting another animation.
	 */
	private FlingRunnable flingRunnable;
	private OverScroller scroller;

	public MainHeaderBehavior() {
		super();
		touchSlop = ViewConfiguration.getTouchSlop();
		downPoint = new PointF();
		upPoint = new PointF();
		// The context is null here, so the scroller is only created later in layoutChild.
		initScroller();
	}

	public MainHeaderBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.getTouchSlop();
		downPoint = new PointF();
		upPoint = new PointF();
		this.context = context;
		initScroller();
	}

	// 判断本次滑动是否由头部消费
	private boolean canDragHeader(View child, float scrollY) {
		// The header takes the scroll in three cases: a positive scroll while its translation is
		// still above the offset, any scroll once it was clamped at the offset in this gesture, or
		// a negative scroll before the list reached its top.
		if (scrollY > 0 && child.getTranslationY() > getHeaderOffset()) {
			return true;
		} else if (child.getTranslationY() == getHeaderOffset() && reachedHidden) {
			return true;
		} else if (scrollY < 0 && !reachedTop) {
			return true;
		} else {
			return false;
		}
	}

	private void setState(int status) {
		// The listener hears only real changes, so repeated clamps at one end do not repeat
		// callbacks.
		if (state != status) {
			state = status;
			if (headerStateListener != null) {
				if (status == STATE_EXPANDED) {
					headerStateListener.onHeaderExpanded();
				} else {
					headerStateListener.onHeaderCollapsed();
				}
			}
		}
	}

	// 隐藏顶部头部区域
	private void hideHeaderAnimated(int duration) {
		// Runs only while state is not collapsed and the header is still referenced.
		if (!isHeaderOpen() && headerRef.get() != null) {
			if (flingRunnable != null) {
				headerRef.get().removeCallbacks(flingRunnable);
				flingRunnable = null;
			}
			animateHide(duration);
		}
	}

	// 头部收起时的偏移量
	private int getHeaderOffset() {
		return context.getResources().getDimensionPixelOffset(R.dimen.main_header_collapse_offset);
	}

	// 在手指抬起后，调整头部位置
	private void snapHeader(View child) {
		if (flingRunnable != null) {
			child.removeCallbacks(flingRunnable);
			flingRunnable = null;
		}
		// Already at either end, so nothing needs snapping.
		if (getHeaderOffset() == child.getTranslationY() || child.getTranslationY() == 0) {
			return;
		}

		// Example: with an offset of -300 the threshold is -100; at -150 the last scroll direction
		// decides hide or show, while at -50 the header always shows.
		if (child.getTranslationY() < getHeaderOffset() / 3.0f) {
			if (scrollingDown) {
				animateHide(MIN_FLING_DURATION);
			} else {
				animateShow(MIN_FLING_DURATION);
			}
			return;
		}
		animateShow(MIN_FLING_DURATION);
	}

	private void initScroller() {
		if (context != null) {
			scroller = new OverScroller(context);
		}
	}

	private boolean isHeaderHidden(View view) {
		return view.getTranslationY() == getHeaderOffset();
	}

	private void syncState(View view) {
		// 更新头部状态
		int _state = isHeaderHidden(view)? STATE_COLLAPSED : STATE_EXPANDED;
		setState(_state);
	}


	private void showHeaderAnimated(int duration) {
		if (isHeaderOpen() && headerRef.get() != null) {
			if (flingRunnable != null) {
				headerRef.get().removeCallbacks(flingRunnable);
				flingRunnable = null;
			}
			animateShow(duration);
		}
	}

	private void animateHide(int duration) {
		int startY = (int) headerRef.get().getTranslationY();
		// The distance runs from the current translation, truncated to int, to the offset.
		int distY = getHeaderOffset() - startY;

		scroller.startScroll(0, startY, 0, distY, duration);
		scheduleFling();
	}

	private void animateShow(int duration) {
		int startY = (int) headerRef.get().getTranslationY();
		// Showing always scrolls back to translation 0.
		int distY = -startY;

		scroller.startScroll(0, startY, 0, distY, duration);
		scheduleFling();
	}


	private class FlingRunnable implements Runnable {

		private final CoordinatorLayout parent;
		private final View header;

		FlingRunnable(CoordinatorLayout parent, View header) {
			this.parent = parent;
			this.header = header;
		}

		@Override
		public void run() {
			if (header != null && scroller != null) {
				// Each frame copies the scroller's position to the header and reposts; once it
				// finishes, the state is synced from the final translation.
				if (scroller.computeScrollOffset()) {
					header.setTranslationY(scroller.getCurrY());
					ViewCompat.postOnAnimation(header, this);
				} else {
					// 设置头部状态
					syncState(header);
				}
			}
		}
	}

	private void scheduleFling() {
		// No pending motion, as with a zero distance, so the state is synced at once.
		if (scroller.computeScrollOffset()) {
			flingRunnable = new FlingRunnable(coordinatorRef.get(), headerRef.get());
			ViewCompat.postOnAnimation(headerRef.get(), flingRunnable);
		} else {
			// 设置头部状态
			syncState(headerRef.get());
		}
	}

	/**
	 * 隐藏顶部头部区域
	 */
	public void hideHeader() {
		hideHeaderAnimated(MAX_FLING_DURATION);
	}

	/**
	 * 头部是否已移动到收起偏移位置
	 */
	public boolean isHeaderOpen() {
		// Returns true when state is STATE_COLLAPSED.
		return state == STATE_COLLAPSED;
	}

	@Override
	protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
		super.layoutChild(parent, child, layoutDirection);
		if (context == null) {
			context = parent.getContext();
			initScroller();
		}
		// References are refreshed on each layout so the animations act on the current parent and
		// header.
		coordinatorRef = new WeakReference<>(parent);
		headerRef = new WeakReference<>(child);
	}

	/**
	 * 显示顶部头部区域
	 */
	public void showHeader(){
		showHeaderAnimated(MAX_FLING_DURATION);
	}

	/**
	 * 记录按下与抬起位置，抬起时调整头部位置
	 */
	@Override
	public boolean onInterceptTouchEvent(CoordinatorLayout parent, final View child, MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				reachedTop = false;
				reachedHidden = false;
				downPoint.x = ev.getRawX();
				downPoint.y = ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				upPoint.x = ev.getRawX();
				upPoint.y = ev.getRawY();
				// Snapping happens on lift, after the nested scrolls of the gesture have set the
				// direction.
				snapHeader(child);
				break;
		}
		return super.onInterceptTouchEvent(parent, child, ev);
	}

	@Override
	public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
		// Clearing the last position keeps the next gesture from seeing a return to the top;
		// returning true stops the list's own fling whenever state is not collapsed.
		lastFirstVisiblePos = -1;
		return !isHeaderOpen();
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
		// Example: dy 30 moves the header 20 px, yet consumed[1] reports all 30, so the list
		// itself does not scroll.
		float scaledDy = dy / 1.5f;
		scrollingDown = (dy > 0);
		// 获取第一个显示的view的节点
		if (target instanceof RecyclerView) {
			int firstVisiblePos = 0;
			RecyclerView recyclerView = (RecyclerView) target;
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager) {
				firstVisiblePos = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
			}

			// reachedTop is set only when the list has just come back to item 0 from a later item.
			if ((firstVisiblePos == 0) && (firstVisiblePos < lastFirstVisiblePos)) {
				reachedTop = true;
			}

			// 根据情况设置头部的位置
			if (firstVisiblePos == 0 && canDragHeader(child, scaledDy)) {
				float newTranslation = child.getTranslationY() - scaledDy;
				// Clamping at either end also sets the state, so the listener hears the change
				// during the drag.
				if (newTranslation < getHeaderOffset()) {
					newTranslation = getHeaderOffset();
					reachedHidden = true;
					setState(STATE_COLLAPSED);
				} else if (newTranslation > 0) {
					newTranslation = 0;
					setState(STATE_EXPANDED);
				}
				child.setTranslationY(newTranslation);
				consumed[1] = dy;
			}

			// Stored for the next call; targets other than RecyclerView leave the header
			// untouched.
			lastFirstVisiblePos = firstVisiblePos;
		}
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
		if (tabSuspension) {
			// With tab suspension on, vertical nested scrolls are accepted only while state is not
			// collapsed.
			return ((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && !isHeaderOpen());
		} else {
			return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
		}
	}

	public static interface HeaderStateListener {

		void onHeaderCollapsed();
		void onHeaderExpanded();
	}

	public void setHeaderStateListener(HeaderStateListener listener) {
		this.headerStateListener = listener;
	}

	public void setTabSuspension(boolean value) {
		tabSuspension = value;
	}

}

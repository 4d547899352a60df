/*
 * Adds touch listeners that let a horizontally scrolling RecyclerView keep a gesture from its
 * parent until the finger moves clearly vertically, then let the parent take it.
 * resolveScrollConflict uses a vertical multiplier of 3. resolveViewPager2Conflict reaches the
 * RecyclerView inside a ViewPager2 by reflection and uses 10. The listener never consumes events
 * itself; it only switches the parent's permission to intercept on and off.
 */
package com.tormelin.reader.view;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

public class ReaderViewUtil {



	/**
	 * 解决RecyclerView嵌套RecyclerView复杂的滑动冲突，水平和竖向。
	 */
	public static void resolveScrollConflict(RecyclerView recyclerView) {
		resolveScrollConflictWithSlop(recyclerView, 3);
	}

	public static void resolveScrollConflictWithSlop(RecyclerView recyclerView, final int slop){
		recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			float downY, downX;
			boolean isIntercept = false;
			int touchSlop;

			{
				// Base distance in pixels, read once per listener; the vertical threshold is this
				// value times slop.
				touchSlop = ViewConfiguration.getTouchSlop();
			}

			@Override
			public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
				ViewParent parent = rv.getParent();
				if(parent == null){
					return false;
				}
				// Lists that cannot scroll horizontally need no handling, so every event passes
				// through untouched.
				if (!rv.getLayoutManager().canScrollHorizontally()){
					return false;
				}
				switch (e.getAction()){
					case MotionEvent.ACTION_DOWN:
						downX = e.getX();
						downY = e.getY();
						// On each down the parent is barred from intercepting, so the horizontal
						// list owns the gesture from the start, and the released flag is reset for
						// the new gesture.
						parent.requestDisallowInterceptTouchEvent(true);
						isIntercept = false;
						break;
					case MotionEvent.ACTION_MOVE:
						//已经是不拦截
						if (isIntercept) {
							return false;
						}
						//拦截之后再也不拦截，等抬起时恢复。
						float moveY = Math.abs(e.getY() - downY);
						float moveX = e.getX() - downX;
						// Example: with touchSlop 8 and slop 3, the parent gets the gesture back
						// once vertical travel exceeds 24 px while horizontal drift stays under 8
						// px.
						if (moveY > touchSlop * slop && (Math.abs(moveX) < touchSlop)){ //竖向很明显
							isIntercept = true;
							// isIntercept stays true, so later moves in this gesture skip the
							// check until the next down.
							parent.requestDisallowInterceptTouchEvent(false);
						}
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						// Up and cancel always give interception back to the parent.
						parent.requestDisallowInterceptTouchEvent(false);
						break;
				}
				return false;
			}

			@Override
			public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

			}
		});
	}

	public static void resolveViewPagerConflict(ViewPager p){

	}

	/**
	 * 处理可横滑的页面嵌套RecyclerView竖滑，滑动冲突。
	 */
	public static void resolveViewPager2Conflict(ViewPager2 p){
		try{
			// Reads ViewPager2's private mRecyclerView field; any failure is swallowed and leaves
			// the pager as it was.
			Field f = ViewPager2.class.getDeclaredField("mRecyclerView");
			f.setAccessible(true);
			RecyclerView r = (RecyclerView) f.get(p);
			resolveScrollConflictWithSlop(r, 10);

		}catch (Throwable t){}
	}
}

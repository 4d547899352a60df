/*
 * Places the content view by the translation and height of the header view with id header_view in
 * a CoordinatorLayout. layoutDependsOn links the two, CoordinatorLayout calls
 * onDependentViewChanged after each header change, and findFirstDependency and getScrollRange
 * supply the header and its range to the HeaderScrollingViewBehavior base.
 */
package com.tormelin.reader.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tormelin.reader.view.source.HeaderScrollingViewBehavior;

import java.util.List;

import reader.changdu.com.reader.R;

public class MainContentBehavior extends HeaderScrollingViewBehavior {

	/**
	 * Null after the no-argument constructor until onDependentViewChanged takes it from the
	 * parent.
	 */
	private Context context;

	public MainContentBehavior(){
		super();
	}

	public MainContentBehavior(Context context, AttributeSet attrs){
		super(context,attrs);
		this.context = context;
	}

	private int getMinOffset(){
		return 0;
	}

	private int getHeaderHeight(){
		return context.getResources().getDimensionPixelOffset(R.dimen.main_header_height);
	}

	private boolean isHeaderView(View view){
		return view != null && view.getId() == R.id.header_view;
	}

	private void applyTranslation(CoordinatorLayout parent, View child, View dependency){
		child.setTranslationY(-dependency.getTranslationY() / getHeaderHeight() * getScrollRange(dependency));
	}

	@Override
	protected View findFirstDependency(List<View> views) {
		for (int i = 0, count = views.size(); i < count; i++) {
			View view = views.get(i);
			if (isHeaderView(view)) {
				return view;
			}
		}
		return null;
	}

	@Override
	protected int getScrollRange(View v) {
		if (isHeaderView(v)) {
			// The header's range is its measured height less the minimum offset of 0, floored at
			// 0.
			return Math.max(0, v.getMeasuredHeight() - getMinOffset());
		} else {
			return super.getScrollRange(v);
		}
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		return isHeaderView(dependency);
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
		if (context == null) {
			context = parent.getContext();
		}
		// Example: with header height 600, main_header_height 600 and translationY -300,
		// percentage is -300 and the content is placed at y 900; at translation 0 it sits at y
		// 600.
		float percentage = dependency.getTranslationY() / getHeaderHeight() * (dependency.getHeight() - getMinOffset());
		child.setY(dependency.getHeight() - percentage);
		return true;
	}

}

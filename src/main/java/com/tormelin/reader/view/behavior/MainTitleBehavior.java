/*
 * Moves and fades a title view as the header view with id header_view is translated:
 * CoordinatorLayout calls onDependentViewChanged after each header change, and the title's y and
 * alpha are set from the ratio of the header's translation to the collapse offset.
 */
package com.tormelin.reader.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import reader.changdu.com.reader.R;

public class MainTitleBehavior extends CoordinatorLayout.Behavior<View> {

	private Context context;

	public MainTitleBehavior() {
		super();
	}

	public MainTitleBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private int getCollapseHeight() {
		return context.getResources().getDimensionPixelOffset(R.dimen.main_header_collapse_offset);
	}

	private int getTitleDistance() {
		return context.getResources().getDimensionPixelOffset(R.dimen.main_header_title_distance);
	}

	private boolean isHeaderView(View view) {
		return view != null && view.getId() == R.id.header_view;
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		return isHeaderView(dependency);
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
		if (context == null) {
			// Filled lazily for the no-argument constructor, which leaves the context null.
			context = parent.getContext();
		}
		// Example: with offset -300, translation -150 gives 0.5, so the title sits half the title
		// distance above 0 at half alpha; at translation 0 it sits a full distance up and is
		// invisible.
		float percentage = dependency.getTranslationY() / getCollapseHeight();
		child.setY(-((1 - percentage) * getTitleDistance()));
		child.setAlpha(percentage);
		return true;
	}

}

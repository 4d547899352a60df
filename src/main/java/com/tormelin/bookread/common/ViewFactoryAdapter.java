/*
 * Serves as a LayoutInflater.Factory so that each inflated tag is built here. Short names are
 * tried under android.view (only for "View"), then android.widget, then android.webkit. Names with
 * a dot are built as given. Each view that is created is passed to
 * WindowDecorHelper.disableDefaultFocusHighlight.
 */
package com.tormelin.bookread.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tormelin.commonlib.utils.Logger;

public class ViewFactoryAdapter implements LayoutInflater.Factory {
	public static final String TAG = "LayoutInflaterFactoryAdapter";

	public ViewFactoryAdapter() {
	}

	private final View createViewFromTag(String name,
			Context context, AttributeSet attrs) {
		// A tag with no dot is a short framework class name, so package prefixes are tried in
		// order until one yields a view.
		if (-1 == name.indexOf('.')) {
			View view = null;
			if ("View".equalsIgnoreCase(name)) {
				view = createViewWithPrefix(name, context, attrs,
						"android.view.");
			}
			if (view == null) {
				view = createViewWithPrefix(name, context, attrs,
						"android.widget.");
			}

			if (view == null) {
				view = createViewWithPrefix(name, context, attrs,
						"android.webkit.");
			}
			return view;
		} else {
			return createViewWithPrefix(name, context, attrs, null);
		}
	}

	private View createViewWithPrefix(String name,
			Context context, AttributeSet attrs, String prefix) {
		View rtnView = null;
		// Any Throwable is logged, and null is returned. A null lets the next prefix be tried and,
		// from onCreateView, lets LayoutInflater create the view itself.
		try {
			rtnView = LayoutInflater.from(context).createView(name,
					prefix, attrs);
			LayoutInflater.from(context).createView(name, prefix,
					attrs);
			WindowDecorHelper.disableDefaultFocusHighlight(rtnView);
		} catch (Throwable e) {
			Logger.logException(e);
		}
		return rtnView;
	}

	@Override
	public View onCreateView(String name, Context context,
			AttributeSet attrs) {
		return createViewFromTag(name, context, attrs);
	}
}

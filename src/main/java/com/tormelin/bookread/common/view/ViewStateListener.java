/*
 * A callback contract that is told when a view becomes visible or hidden.
 */
package com.tormelin.bookread.common.view;

import android.view.View;

public interface ViewStateListener {
	public void onViewStateChanged(View view, boolean visible);
}

/*
 * Reports when the soft keyboard opens or closes by tracking the visible window height of the
 * activity's content view on each global layout pass. The constructor climbs to the topmost parent
 * activity, registers on the first child of its content frame, records the starting visible height
 * and the screen height, and detach unregisters.
 */
package com.tormelin.bookread.common;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener{
	private int lastVisibleHeight = -1;
	private int screenHeight;

	View contentView;
	KeyboardListener listener;
	public interface KeyboardListener {
		   public void onKeyboardShown();
		   public void onKeyboardHidden();
	}

	public SoftKeyboardWatcher(Activity activity) {
		Activity root = activity;
		while (root.getParent() != null) {
			root = root.getParent();
		}
		FrameLayout frameLayout = (FrameLayout) root.findViewById(android.R.id.content);
		contentView = frameLayout.getChildAt(0);
		if (null != contentView) {
			contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
			lastVisibleHeight = getVisibleHeight();
		}

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm =  root.getWindowManager();
		wm.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;

	}

	private int getVisibleHeight() {
  	int visibleHeight = -1;
  	Rect r = new Rect();
  	contentView.getWindowVisibleDisplayFrame(r);
  	visibleHeight = r.bottom - r.top;
  	return visibleHeight;
	}

  public void detach(){
  	if (null != contentView) {
  		contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
  	}
	}

  public void setListener(KeyboardListener l) {
  	this.listener = l;
	}

	@Override
	public void onGlobalLayout() {
  	int currentHeight = getVisibleHeight();
  	// A change counts only when the height jumps by more than a quarter of the screen; e.g. on a
  	// 2000 px screen it must move by more than 500 px, and a new height above 1500 px reports
  	// hidden, otherwise shown.
  	if ( Math.abs(currentHeight - lastVisibleHeight) > screenHeight/4 ) {
  		if (listener != null) {
  			if (currentHeight > screenHeight*3/4) {
  				//close
  				listener.onKeyboardHidden();
  			} else {
          //open
  				listener.onKeyboardShown();
			}
		}
		}

		// Updated even when no listener is set or the change is small, so the next pass compares
		// against the latest height.
		lastVisibleHeight = currentHeight;
	}
}

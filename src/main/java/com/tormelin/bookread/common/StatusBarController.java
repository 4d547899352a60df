/*
 * Shows and hides a set of caller-supplied views together with the activity's status bar, toggling
 * their visibility with slide animations and telling an optional listener about each view.
 * Instances come only from create, on the main thread, and each public entry point first checks
 * that the activity is still alive and the call is on the main thread. Showing adds the
 * force-not-fullscreen window flag and waits for StatusBarHeightHelper to resolve the bar height
 * before revealing the views. Hiding clears that flag either at once or after a short delay posted
 * to the handler, and release drops any pending messages.
 */
package com.tormelin.bookread.common;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;

public class StatusBarController {
	private static final int CLEAR_DELAY_MS = 100; // 延时清除标志的时间(/ms)
	private static final int MSG_CLEAR_FULLSCREEN = 1020; // 清除强制非全屏标志

	private Activity activity;
	private View[] views;
	private Animation hideAnimation, showAnimation;
	private StatusBarViewListener listener;

	/**
	 * Created on the constructing thread, which create requires to be the main thread; the delayed
	 * message clears the force-not-fullscreen flag there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_CLEAR_FULLSCREEN:
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				break;
			default:
				break;
			}
		}
	};

	public interface StatusBarViewListener {
		public void onViewShown(View v);

		public void onViewHidden(View v);
	}

	/**
	 * Throws for a null activity or any call off the main thread, so every controller is bound to
	 * the UI thread.
	 */
	public static StatusBarController create(Activity activity) throws Throwable {

		if (activity == null) {
			throw new NullPointerException("activity is null");
		}
		if (!ReaderUtils.isMainThread()) {
			throw new RuntimeException("StateBarTrusteer need to running in main thread!");
		}
		return new StatusBarController(activity);
	}

	private StatusBarController(Activity activity) {
		this.activity = activity;
		initAnimations();
	}

	private boolean isAvailable() {
		return activity != null && !activity.isFinishing() && ReaderUtils.isMainThread();
	}

	private void initAnimations() {
		showAnimation = AnimationUtils.loadAnimation(activity,
				com.tormelin.bookread.R.anim.show_jump_top_anim);
		showAnimation.setStartOffset(50);
		showAnimation.setDuration(200);
		hideAnimation = AnimationUtils.loadAnimation(activity,
				com.tormelin.bookread.R.anim.hide_jump_top_anim);
		hideAnimation.setDuration(200);
	}
	
	private void hideViewsWithAnimation() {
		hideViews(true);
	}

	/**
	 * The listener hears onViewHidden for every non-null view, even ones already GONE; the hide
	 * animation plays only when requested, loaded and not turned off in the reading settings.
	 */
	private void hideViews(boolean isNeedAnimation) {

		if (!isAvailable()) {
			return;
		}
		if (views == null) {
			return;
		}
		for (View view : views) {
			if (view != null) {

				if (view.getVisibility() != View.GONE) {
					view.setVisibility(View.GONE);
					if (isNeedAnimation && hideAnimation != null && !ReadSettings.getInstance().isAnimationDisabled()) {
						view.startAnimation(hideAnimation);
					}

				}
				if (listener != null) {
					listener.onViewHidden(view);
				}
			}
		}
	}

	/**
	 * Only views not already VISIBLE are shown and animated, but the listener still hears about
	 * every non-null view.
	 */
	private void showViews(int statusBarHeight) {
		if (!isAvailable()) {
			return;
		}
		if (views == null) {
			return;
		}

		for (View view : views) {

			if (view != null) {

				if (view.getVisibility() != View.VISIBLE) {
					view.setVisibility(View.VISIBLE);
					view.startAnimation(showAnimation);
				}
				if (listener != null) {
					listener.onViewShown(view);
				}
			}
		}
	}

	private void setViewTopMargin(View view, int statusBarHeight) {
		if (view != null) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			layoutParams.topMargin = statusBarHeight;
		}
	}

	public void setViews(View... views) {
		this.views = views;
	}

	/**
	 * With finalScreen true, the flag is cleared CLEAR_DELAY_MS after the hide animation has
	 * started rather than at the same moment.
	 */
	public void hideStatusBar(boolean finalScreen) {

		if (!isAvailable()) {
			return;
		}
			hideViewsWithAnimation();
		if (finalScreen) {
			handler.sendEmptyMessageDelayed(MSG_CLEAR_FULLSCREEN, CLEAR_DELAY_MS);
		}
	}

	public void hideStatusBarWithControl(boolean finalScreen, boolean hasTool) {
		hideStatusBarImpl(finalScreen, hasTool, true);
	}
	
	public void hideStatusBarImpl(boolean finalScreen, boolean hasTool, boolean isNeedAnimation) {

		if (!isAvailable()) {
			return;
		}

		hideViews(isNeedAnimation);

		// With a toolbar, the flag is cleared at once unless the device manufacturer string
		// contains the checked name; without a toolbar the window flags are left unchanged.
		if (hasTool && !Build.MANUFACTURER.contains("Meizu")) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	/**
	 * Removes every pending message so no delayed flag change runs after the owner is done with
	 * the controller.
	 */
	public void release() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	public void setListener(StatusBarViewListener stateBarListener) {
		this.listener = stateBarListener;
	}

	public void showStatusBar() {
		if (!isAvailable()) {
			return;
		}

			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			// The views appear only inside the callback, which runs at once if the height is
			// already known or after the helper's delayed fetch.
			StatusBarHeightHelper.requestStatusBarHeight(activity, new StatusBarHeightHelper.HeightCallback() {
				
				@Override
				public void onHeightResolved(int height) {
					showViews(height);
				}
			});
	}

	public void showStatusBarControlled(boolean hasTool) {

		if (!isAvailable()) {
			return;
		}

		// Without a toolbar the views show straight away with no flag change and no height lookup;
		// on the matching manufacturer the flag is left alone and 0 is passed as the height.
		if (hasTool) {
			if (!Build.MANUFACTURER.contains("Meizu")) {
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
			StatusBarHeightHelper.requestStatusBarHeight(activity, new StatusBarHeightHelper.HeightCallback() {
				@Override
				public void onHeightResolved(int height) {
					if (Build.MANUFACTURER.contains("Meizu")) {
						showViews(0);
					} else {
						showViews(height);
					}
				}
			});
		} else {
			showViews(0);
		}
	}
}

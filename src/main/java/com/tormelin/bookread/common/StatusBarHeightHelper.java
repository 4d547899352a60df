/*
 * Resolves the status bar height in pixels and keeps it in a static field shared by all callers.
 * getStatusBarHeight tries, in order, the cached value, a value saved in the "setting"
 * preferences, the top of the window's visible frame, an internal platform dimension read by
 * reflection, and finally a table keyed on screen density. Only a positive window-frame result is
 * cached and written back to preferences. requestStatusBarHeight hands the height to a callback,
 * at once when cached or saved, otherwise after a short delay on the main thread so the window can
 * be laid out first.
 */
package com.tormelin.bookread.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.preferences.PrefsHolder;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.utils.Logger;

import java.lang.reflect.Field;

public class StatusBarHeightHelper {	
	public static final int DEFAULT_DENSITY_DPI = 320;
	private static final int HEIGHT_DPI_120 = 19; 
	private static final int HEIGHT_DPI_160 = 25;
	private static final int HEIGHT_DPI_240 = 38; 
	private static final int HEIGHT_DPI_320 = 50;
	
	private static final int FETCH_DELAY_MS = 100;
	private static final int MSG_FETCH_STATUS_BAR_HEIGHT = 4100;
	
	static int getCachedStatusBarHeight(){
		return statusBarHeight;
	}

	static void setCachedStatusBarHeight(int statusBarHeight){
		StatusBarHeightHelper.statusBarHeight = statusBarHeight;
	}
	
	private static int statusBarHeight;
	
	/**
	 * Filled on the first successful reflection lookup so later calls skip Class.forName and
	 * getField.
	 */
	static Class resourcesClass;
	static Field statusBarHeightField;
	
	/**
	 * 
	 * @param activity
	 * @return 默认高度
	 */
	public static int getHeightByDensity(Activity activity){
		int barHeight = 25;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Unlisted densities fall to the default branch: e.g. 480 dpi is above XHIGH and gets 50,
		// 200 dpi lies between LOW and XHIGH and gets 25.
		switch (dm.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
			barHeight = HEIGHT_DPI_160;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			barHeight = HEIGHT_DPI_240; 
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			barHeight = HEIGHT_DPI_320;
			break;
		case DisplayMetrics.DENSITY_LOW:
			barHeight = HEIGHT_DPI_120; 
			break;
		default:
			if (dm.densityDpi < DisplayMetrics.DENSITY_LOW) {
				barHeight = HEIGHT_DPI_120; 
			} else if (dm.densityDpi > DisplayMetrics.DENSITY_XHIGH) 
				barHeight = HEIGHT_DPI_320;
			else
				barHeight = HEIGHT_DPI_160;
			break;
		}
		return barHeight;
	}
	
	
	public static int peekStatusBarHeight(){
		return statusBarHeight;
	}
	
	// 直接从系统资源中取状态栏高度
	private static int getHeightFromSystemResources(Activity activity) {
		Class c = resourcesClass;
		Field f = statusBarHeightField;
		
		try {
			if (c == null) {
				c = Class.forName("com.android.internal.R$dimen");
				resourcesClass = c;
			}
			if ( f == null) {
				f = c.getField("status_bar_height");
				statusBarHeightField = f;
			}
			// The static field's value is parsed as a resource id and turned into pixels with the
			// activity's resources; any failure is logged and 0 is returned.
			Object obj = c.newInstance();
			int x = Integer.parseInt(f.get(obj).toString());
			return activity.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return 0;
	}
	
	private static int getHeightFromWindowFrame(Activity activity) {
		if (activity != null) {
			Rect rect = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		    // Once the window is laid out, the top of its visible frame equals the status bar
		    // height; earlier it can be 0.
		    return rect.top;
		}
		return 0;
	}
	
	public static int getSavedStatusBarHeight(Activity activity) {
		SharedPreferences sharedPreferences = PrefsHolder.instance.openSharedPreferences("setting", Activity.MODE_PRIVATE);
		return sharedPreferences.getInt("StatusBarHeight", 0);
	}

	public static int getStatusBarHeight(Activity activity) {
		if(statusBarHeight <= 0 && activity != null) {
			SharedPreferences sharedPreferences = PrefsHolder.instance.openSharedPreferences("setting", Activity.MODE_PRIVATE);
			int sp = sharedPreferences.getInt("StatusBarHeight", 0); 
			if (sp > 0) {
				statusBarHeight = sp;
				return statusBarHeight;
			} 
			
			// Written to the cache before it is checked; when it is not positive, the fallback
			// values are returned without being stored, so the next call tries the window frame
			// again.
			statusBarHeight = getHeightFromWindowFrame(activity);
			if(statusBarHeight <= 0){
				int resourceHeight = getHeightFromSystemResources(activity);
				if (resourceHeight > 0) {
					return resourceHeight;
				}
				return getHeightByDensity(activity);
			}else{
			    sharedPreferences.edit().putInt("StatusBarHeight", statusBarHeight).commit();
			}
		}
		return statusBarHeight;
	}

	public static void requestStatusBarHeight(final Activity activity,final HeightCallback callback){
		if (activity == null ) {
			throw new NullPointerException("activity is null.");
		}
		
		if (!ReaderUtils.isMainThread()) {
			throw new RuntimeException("the function runned a thread.");
		}
		
		if (statusBarHeight <= 0) {
			// A saved value goes straight into the cache, so later requests are answered
			// synchronously.
			statusBarHeight = getSavedStatusBarHeight(activity);
			if (statusBarHeight <= 0) {
				// Bound to the main thread's looper, which the check above guarantees; it fires
				// once after FETCH_DELAY_MS and resolves through getStatusBarHeight.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case MSG_FETCH_STATUS_BAR_HEIGHT:
							int height = StatusBarHeightHelper.getStatusBarHeight(activity);
							if(callback != null){
								callback.onHeightResolved(height);
							}
							break;
						default:
							super.handleMessage(msg);
						}
					}
				}.sendEmptyMessageDelayed(MSG_FETCH_STATUS_BAR_HEIGHT, FETCH_DELAY_MS);
			}else{
				if (callback != null) {
					callback.onHeightResolved(statusBarHeight);
				}
			}
		}else{
			if (callback != null) {
				callback.onHeightResolved(statusBarHeight);
			}
		}
	}

	public static interface HeightCallback{
		public void onHeightResolved(int height);
	}
}

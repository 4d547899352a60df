/*
 * Scales UI sizes to a design width in dp that is read from app meta-data. init compares the
 * smaller screen side in dp with that width and stores a clamped size factor and a font factor in
 * AutoSizeHelper's shared static fields. applyScale and the toScaled methods then read those
 * factors, so init has to run first.
 */
package com.tormelin.resource.dynamic.auto_size;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.math.MathUtils;

import com.tormelin.resource.dynamic.DynamicUtils;
import com.tormelin.resource.dynamic.OutlinePool;
import com.tormelin.resource.dynamic.RectPool;

import viewutil.ViewUtil;

public class AutoSizeManager {

	public static final String DESIGN_WIDTH_KEY = "DESIGN_WIDTH_IN_DP";

	static AutoSizeManager instance;
	AutoSizeListener listener;
	/**
	 * Design width in dp. A value of 0 or less means meta-data gave none, and init then leaves
	 * both factors at 1.
	 */
	private int designWidth = 0;
	private DisplayMetrics displayMetrics;

	AutoSizeManager() {

	}

	/**
	 * Fits a 16:9 frame of the design width to the window by height and by width, and keeps the
	 * smaller ratio. For example, design width 360 on a 1080x2340 window at density 3 gives a
	 * frame height of 640, ratios 3.66 and 3.0, and scale 1.0. A factor left at 0 means it changed
	 * by less than 0.03.
	 */
	private ScaleFactors computeScale(Activity activity) {
		Rect rect;
		int width, height;
		WindowManager windowManager = activity.getWindowManager();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
			rect = windowMetrics.getBounds();
			width = rect.width();
			height = rect.height();
		} else {
			Display display = windowManager.getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
		}
		float density = displayMetrics.density;

		// 高度按 16:9 的设计稿计算（整数运算）
		float scaleByHeight = (float) height / (designWidth * 16 / 9);
		float scaleByWidth = (float) width / designWidth;
		float scale = Math.min(scaleByHeight, scaleByWidth) / density;
		ScaleFactors scaleFactors = new ScaleFactors();
		if (Math.abs(scale - AutoSizeHelper.scale) >= 0.03) {
			scaleFactors.widthScale = scale;
		}

		float fontScale = scale * density / displayMetrics.scaledDensity;
		if (Math.abs(fontScale - AutoSizeHelper.fontScale) >= 0.03) {
			scaleFactors.fontScale = fontScale;
		}
		return scaleFactors;
	}

	public static AutoSizeManager getInstance() {
		if (instance == null) {
			instance = new AutoSizeManager();
		}
		return instance;
	}

	public void applyScale(View view) {
		// A scale of 0 or 1 has nothing to resize, so the view tree is not walked.
		if (AutoSizeHelper.scale == 0f || AutoSizeHelper.scale == 1f) {
			return;
		}
		// The Rect and Outline are pooled scratch objects that are handed back once the walk ends.
		Rect rect = RectPool.obtain();
		Outline outline = OutlinePool.obtain();
		AutoSizeHelper.applyAutoSize(view, rect, outline, listener);
		RectPool.recycle(rect);
		OutlinePool.recycle(outline);
	}

	ScaleFactors peekScale(View view) {
		ViewUtil.check(view);
		return null;
	}

	public void init(Context context) {
		Bundle metaData;

		try {
			metaData = context.getApplicationContext().getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// A null meta-data bundle makes this line throw, and the catch then treats it like a
			// missing key.
			if (metaData.containsKey(DESIGN_WIDTH_KEY)) {
				designWidth = metaData.getInt(DESIGN_WIDTH_KEY);
			}
		} catch (Throwable e) {
			DynamicUtils.logError(e);
			designWidth = 0;
		}
		displayMetrics = context.getResources().getDisplayMetrics();
		// Both factors are reset to 1 first, so with no design width scaling stays off, and the
		// 0.03 checks below compare against 1.
		AutoSizeHelper.scale = 1f;
		AutoSizeHelper.fontScale = 1f;
		if (designWidth <= 0) {
			return;
		}

		Rect rect;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
			WindowMetrics maximumWindowMetrics = windowManager.getMaximumWindowMetrics();
			rect = windowMetrics.getBounds();
		}

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The smaller side gives the same result in portrait and landscape. For example, 1080 px
		// at density 2.75 with design width 360 gives 3.0 / 2.75 ≈ 1.09, which is inside the 0.7
		// to 1.3 clamp.
		int minValue = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
		float rootScale = minValue / (float) designWidth;
		rootScale = rootScale / displayMetrics.density;
		rootScale = MathUtils.clamp(rootScale, 0.7f, 1.3f);

		if (Math.abs(rootScale - AutoSizeHelper.scale) >= 0.03) {
			AutoSizeHelper.scale = rootScale;
		}

		// scaledDensity is density times the user's font setting, so this is the scale divided by
		// that setting. For example, 1.09 / 1.15 ≈ 0.95.
		float fontScale = rootScale * displayMetrics.density / displayMetrics.scaledDensity;
		if (Math.abs(fontScale - AutoSizeHelper.fontScale) >= 0.03) {
			AutoSizeHelper.fontScale = fontScale;
		}
	}

	public float toScaledWidth(float values) {
		return AutoSizeHelper.scaleSize(values);
	}

	public float toScaledFont(float values) {
		return AutoSizeHelper.scaleFontSize(values);
	}

	public void setListener(AutoSizeListener listener) {
		this.listener = listener;
	}

	/**
	 * Result of computeScale. A field still at 0 means that factor needs no update.
	 */
	static class ScaleFactors {
		public float widthScale = 0f;
		public float fontScale = 0f;

		ScaleFactors() {

		}
	}
}

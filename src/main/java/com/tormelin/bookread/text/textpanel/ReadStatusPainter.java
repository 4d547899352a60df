/*
 * A process-wide painter for the reading page's status line (clock, percent, battery) and its
 * chapter name. It hands the drawing to PageInfoDrawer and ChapterNameDrawer, using the shared
 * paints from TextPanelStyle. Each draw call checks its ReadSettings switch at the time of the
 * call. The remaining fields are shared layout values (screen size, reserved right width, head
 * height, rotation, battery, converter) that other code sets and reads; this class only stores
 * them.
 */
package com.tormelin.bookread.text.textpanel;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.tormelin.bookread.R;
import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.util.ChineseConverter;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.ResourceUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 阅读页面状态信息（时间、进度、电量）及章节名的绘制
 */
public class ReadStatusPainter {

	/**
	 * 状态栏监听器
	 */
	public interface StatusBarListener {
		void onHide(View view);

		void onShow(View view);

		void onStateChanged(boolean bShow);
	}

	public static ReadStatusPainter instance;

	/**
	 * Creates the shared instance on first use; later calls return the same object.
	 */
	public static ReadStatusPainter getInstance() {
		if (instance == null) {
			synchronized (ReadStatusPainter.class) {
				instance = new ReadStatusPainter();
			}
		}
		return instance;
	}

	private ReadStatusPainter() {
		this.setting = ReadSettings.getInstance();
	}

	/**
	 * Passed unchanged to PageInfoDrawer.drawBattery; stays 1 until setBattery() is called.
	 */
	private float battery = 1;// 电池电量
	private int rightAreaWidth; // 阅读器右边保留区域的宽度

	private int screenHeight; // 获取的是绘制区域的高度
	private int screenWidth; // 获取的是绘制区域的宽度
	private boolean rotate = false;
	private ReadSettings setting;
	private ChineseConverter converter = ChineseConverter.getInstance();

	private float headHeight = 0;

	/**
	 * Draws the given name through the uncached path with no fill paint, and only when chapter
	 * names are enabled.
	 */
	public void drawBookName(String srcName, Canvas canvas, float contentTop, int contentWidth) {
		if (ReadSettings.getInstance().isShowChapterName()) {
			String chapterName = StringUtils.identity(srcName);

			ChapterNameDrawer
					.drawChapterNameUncached(canvas, TextPanelStyle.getTextPaint(), chapterName, null, contentTop, contentWidth);
		}
	}

	public void drawStatus(Canvas canvas, float percent, boolean clear, boolean isBar,
			final BookChapterInfo info, final int selectLeft, final int selectRight) {
		if (ReadSettings.getInstance().isShowStatus()) {
			// Wipes a 25dp strip at the canvas bottom, from x=0 to selectLeft, to transparent with
			// a CLEAR xfermode before the status is redrawn.
			if (clear) {
				final Paint paint = new Paint();
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				canvas.drawRect(new Rect(0, canvas.getHeight() - ReaderUtils.dpToPxRounded(25.0F), selectLeft, canvas.getHeight()), paint);
			}

			// The clock is formatted again on every draw as 24-hour HH:mm.
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
			PageInfoDrawer.drawTimeInfo(canvas, TextPanelStyle.getTextPaint(), dateFormat.format(new Date()), selectRight);

			// percent is a 0-1 fraction shown with one decimal, e.g. 0.4567 becomes "45.7%" and 0
			// becomes "0.0%".
			DecimalFormat df = new DecimalFormat("###0.0");
			PageInfoDrawer.drawPercentInfo(canvas, TextPanelStyle.getTextPaint(), df.format(100.0f * percent) + "%", isBar, selectLeft, selectRight);

			PageInfoDrawer.drawBattery(canvas, TextPanelStyle.getTextPaint(), battery, isBar, selectLeft, selectRight);
		}
	}

	/**
	 * Same as drawStatus() with isBar false.
	 */
	public void drawPageInfo(Canvas canvas, float percent, boolean clear, final BookChapterInfo info,
			final int selectLeft, final int selectRight) {
		drawStatus(canvas, percent, clear, false, info, selectLeft, selectRight);
	}

	public void drawChapterName(Canvas canvas, BookChapterInfo cpInfo, boolean isBar, float contentTop,
			int contentWidth) {
		String strBookName = null;
		String strChapterName = null;

		// Without chapter info both names become the loading string, so the fallback below also
		// lands on the loading text.
		if (cpInfo == null) {
			strBookName = ResourceUtil.getString(R.string.hint_loading);
			strChapterName = ResourceUtil.getString(R.string.hint_loading);
		} else {
			strBookName = cpInfo.bookName;
			strChapterName = cpInfo.chapterName;
		}

		if (ReadSettings.getInstance().isShowChapterName()) {
			strChapterName = StringUtils.identity(strChapterName);

			String chapterName = strChapterName;

			// 章节名为空或仍在加载时显示书名
			if (TextUtils.isEmpty(chapterName)
					|| chapterName.equalsIgnoreCase(ResourceUtil.getString(R.string.hint_loading)))
				chapterName = StringUtils.identity(strBookName);

			ChapterNameDrawer
					.drawChapterNameCached(canvas, TextPanelStyle.getTextPaint(), chapterName, TextPanelStyle.getFillPaint(),
							isBar, contentTop, contentWidth);
		}
	}

	public float getBattery() {
		return battery;
	}

	public float getStatusHeight() {
		return PageInfoDrawer.getTimeAreaHeight();
	}

	public ChineseConverter getConverter() {
		return converter;
	}

	public float getChapterNameHeight() {
		// The dimension resource is rounded to whole pixels; the value is 0 when chapter names are
		// hidden, so layout reserves no space for them.
		if (ReadSettings.getInstance().isShowChapterName()) {
			return (int) (ReadConstants.getAppContext().getResources()
					.getDimension(R.dimen.read_ui_real_chapter_name_height) + 0.5f);
		}

		return 0;
	}

	public int getRightAreaWidth() {
		return rightAreaWidth;
	}

	public float getHeadHeight() {
		return headHeight;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public ReadSettings getSetting() {
		return setting;
	}

	public boolean isRotate() {
		return rotate;
	}

	public void onAttach(Activity activity) {
	}

	public void onDetach(Activity activity) {
	}

	/**
	 * Restores 0, the value before any setRightAreaWidth() call.
	 */
	public void resetRightAreaWidth() {
		rightAreaWidth = 0;
	}

	public void setBattery(float battery) {
		this.battery = battery;
	}

	public void setConverter(ChineseConverter converter) {
		this.converter = converter;
	}

	public void setRotate(boolean rotate) {
		this.rotate = rotate;
	}

	public void setHeadHeight(float height) {
		this.headHeight = height;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setSetting(ReadSettings setting) {
		this.setting = setting;
	}

	public void setRightAreaWidth(int rightAreaWidth) {
		this.rightAreaWidth = rightAreaWidth;
	}

}

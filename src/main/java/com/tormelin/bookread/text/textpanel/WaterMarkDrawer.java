/*
 * Draws the chapter's watermark text five times at a -30 degree slant, at points precomputed from
 * the page size. Both computePositions and setChapterInfo must be called before drawWaterMark, or
 * it draws nothing. The Paint is created on the first draw and restyled from ReadSettings whenever
 * onConfigChanged or onSettingChanged is called.
 */
package com.tormelin.bookread.text.textpanel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.ResourceUtil;

public class WaterMarkDrawer {

    /**
     * Read from a dimension resource; subtracted from every y coordinate when the chapter has
     * supportBannerInjectOnContent set.
     */
    int bannerHeight = 0;

    /**
     * Five x,y pairs stored flat, with x at even indexes and y at odd ones.
     */
    int[] watermarkPositions;

    /**
     * drawWaterMark skips drawing unless the positions array length equals this count.
     */
    public int positionCount = 10;

    private Paint watermarkPaint;
    private BookChapterInfo chapterInfo;

    /**
     * Does nothing before the first draw creates the paint, which is then styled right after
     * creation.
     */
    private void updatePaint() {
        if (watermarkPaint == null) {
            return;
        }
        // When isDayMode() is true the text is black at 3% alpha and size 14. Otherwise it is
        // white at 6% alpha on a pure black background or 2% on any other, with size 15.
        boolean isThemeNight = ReadSettings.getInstance().isDayMode();
        int bgColor = ReadSettings.getInstance().getBackgroundColor();
        boolean isBgColorBlack = bgColor == Color.BLACK;

        // 根据主题和背景色调整水印样式
        if (isThemeNight) {
            watermarkPaint.setColor(ColorUtils.withAlpha(Color.BLACK, 0.03f));
        } else {
            if (isBgColorBlack) {
                watermarkPaint.setColor(ColorUtils.withAlpha(Color.WHITE, 0.06f));
            } else {
                watermarkPaint.setColor(ColorUtils.withAlpha(Color.WHITE, 0.02f));
            }
        }

        int size;
        if (isThemeNight) {
            size = R.dimen.text_size_14;
        } else {
            size = R.dimen.text_size_15;
        }
        watermarkPaint.setTextSize(ResourceUtil.getDimension(size));
    }

    public WaterMarkDrawer() {
        bannerHeight = (int) ResourceUtil.getDimension(R.dimen.read_banner_ad_height);
    }

    public void drawWaterMark(Canvas canvas) {
        // Preview chapters, a missing chapter, and empty watermark text all draw nothing.
        if (chapterInfo == null || chapterInfo.hasPreview()) {
            return;
        }
        if (chapterInfo.waterMark == null || StringUtils.isEmpty(chapterInfo.waterMark.imgWterMark)) {
            return;
        }
        if (watermarkPaint == null) {
            watermarkPaint = new Paint();
            updatePaint();
        }
        if (watermarkPositions == null || watermarkPositions.length != positionCount) {
            return;
        }
        // Shifts the watermarks up by the banner height when the banner is injected into the
        // content.
        int offset = chapterInfo.supportBannerInjectOnContent ? bannerHeight : 0;

        for (int i = 0; i < 5; i++) {
            canvas.save();
            // Example: with width 1000, height 2000 and a 150 px offset, the first mark goes at
            // (-50, 1050).
            canvas.translate(watermarkPositions[i * 2], watermarkPositions[i * 2 + 1] - offset);
            // Rotation is around the translated point, so each mark slants around its own anchor;
            // save and restore undo both transforms before the next mark.
            canvas.rotate(-30);
            canvas.drawText(chapterInfo.waterMark.imgWterMark, 0, 0, watermarkPaint);
            canvas.restore();
        }
    }

    public void onConfigChanged() {
        updatePaint();
    }

    public void onSettingChanged() {
        updatePaint();
    }

    /**
     * Uses integer division, so for width 1000 the x values are -50, 900, 800, 333 and 900; the
     * first mark starts slightly off the left edge.
     */
    public void computePositions(int width, int height) {
        if (watermarkPositions == null) {
            watermarkPositions = new int[positionCount];
        }
        // 五组 x、y 坐标
        watermarkPositions[0] = -width / 20;
        watermarkPositions[1] = height * 3 / 5;
        watermarkPositions[2] = width * 9 / 10;
        watermarkPositions[3] = height / 3;
        watermarkPositions[4] = width * 4 / 5;
        watermarkPositions[5] = height * 3 / 4;
        watermarkPositions[6] = width / 3;
        watermarkPositions[7] = height * 7 / 8;
        watermarkPositions[8] = width * 9 / 10;
        watermarkPositions[9] = height * 19 / 20;
    }

    public void setChapterInfo(BookChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }
}

/*
 * Draws a one-line title bar: a tinted back icon followed by a title, both mirrored for
 * right-to-left locales. updateTitle() picks the text from the page's chapter info, then the
 * open-book info, then a loading string. truncateTitle() then shortens it to the page width less
 * padding and rightWidth. setPage, setOpenInfo, setPaint and setRightWidth re-run these steps, and
 * draw() only paints the stored result at the given top. refreshTheme() re-tints the icon and
 * paint only when night mode has flipped.
 */
package com.tormelin.bookread.text.textpanel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tormelin.bookread.R;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.TextOpenInfo;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.frame.AndroidUtils;

import java.util.Objects;

public class ChapterTitleBar {
    /**
     * When non-null, updateIcon() applies these bounds to each newly tinted icon; draw() sets the
     * icon bounds itself on every call regardless.
     */
    Rect bounds;
    Drawable icon;
    private int height;
    private Paint paint;
    private String title;
    /** The title before truncation, which each truncation starts from. */
    private String fullTitle;
    private PageBitmap page;
    private boolean nightMode;
    private TextOpenInfo openInfo;
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public int rightWidth = 0;
    private boolean drawBackground = false;

    public ChapterTitleBar() {
        this(false);
    }

    public ChapterTitleBar(boolean drawBackGround) {
        this.nightMode = ReadSettings.getInstance().isNightMode();
        this.drawBackground = drawBackGround;
        updateIcon();
    }

    private void updateIcon() {
        icon = ResourceUtil.getTintedDrawable(ReadSettings.getInstance().getTextColor(), R.drawable.btn_topbar_back_sel_new);

        if (bounds != null) {
            icon.setBounds(bounds);
        }
    }

    private boolean showIcon = true;

    private int getPageWidth() {
        if (null == this.page) {
            return AndroidUtils.getScreenSize()[0];
        }
        return this.page.getBitmapWidth();
    }

    /**
     * True when x lies within 70dp of the leading edge: the left edge normally, the right edge in
     * RTL, where the distance is width - x.
     */
    public static boolean isInBackArea(float x, float width) {
        int w = AndroidUtils.dipToPx(70);

        return isRtl() ? (width - x) < w : x < w;
    }

    private static boolean isRtl() {
        return ReadLocale.isRtl();
    }

    /**
     * Needs a paint and either a page or open info, otherwise the title stays as last set;
     * rightWidth plus a 20dp gap is subtracted only when rightWidth > 0.
     */
    private void truncateTitle() {
        if (null == page && openInfo == null)
            return;

        if (this.paint == null)
            return;

        int layoutWidth = getPageWidth() - ((rightWidth > 0) ? rightWidth + AndroidUtils.dipToPx(20) : 0) - AndroidUtils.dipToPx(ReadSettings.getInstance().getLeftPadding()) - AndroidUtils.dipToPx(ReadSettings.getInstance().getRightPadding());

        // These metrics are cached for draw() to place the baseline and icon; they stay zero until
        // a paint has passed through here.
        paint.getFontMetrics(fontMetrics);

        String str = this.fullTitle;
        float width = paint.measureText(str);
        this.title = str;
        if (width >= layoutWidth) {
            // Keeps characters in proportion to the space left, minus one for the ellipsis, but
            // never fewer than 3 (a shorter title is kept whole). Example: 40 characters measuring
            // 800px in 400px keep 19.
            int count = Math.min(str.length(), Math.max(3, (int) (str.length() * layoutWidth / width) - 1));
            this.title = str.substring(0, count) + "...";
        }
    }

    private void updateTitle() {
        String title = null;
        if (null != this.page) {
            BookChapterInfo info = this.page.getChapterInfo();

            // A dirty page shows the book name instead of the chapter name.
            if (info != null)
                title = this.page.isDirty ? info.bookName : info.chapterName;
        }

        if (title == null && openInfo != null)
            title = openInfo.bookName;

        if (title == null)
            title = ResourceUtil.getString(R.string.hint_loading);

        title = StringUtils.identity(title);

        // Skips re-truncation when the chosen text equals the title currently stored.
        if (Objects.equals(title, this.title)) {
            return;
        }

        this.title = title;
        this.fullTitle = title;
        truncateTitle();
    }

    public void setPage(PageBitmap page) {
        this.page = page;
        updateTitle();
    }

    public int getHeight() {
        return height;
    }

    public void refreshTheme() {
        boolean nightMode = ReadSettings.getInstance().isNightMode();
        if (this.nightMode == nightMode)
            return;

        updateIcon();

        if (paint != null) {
            paint.setColor(ReadSettings.getInstance().getTextColor());
        }

        this.nightMode = nightMode;
    }

    public void draw(Canvas canvas, float top) {
        // The background is clipped to 0..height from the canvas origin, whatever top is passed.
        if (drawBackground) {
            canvas.save();
            canvas.clipRect(0, 0, getPageWidth(), height);
            canvas.drawColor(ReadSettings.getInstance().getBackgroundColor());
            canvas.restore();
        }

        if (TextUtils.isEmpty(title)) {
            return;
        }

        // Centers the font's full top-to-bottom extent in the bar and converts it to a baseline,
        // e.g. height 100, top 0, extent 40, descent 8 gives 62.
        float baseline = top + (height + (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.descent;
        float x = AndroidUtils.dipToPx(ReadSettings.getInstance().getLeftPadding());

        int right = getPageWidth() - PageTurnHelper.getContentInsets().right;

        // The 10dp icon is vertically centred, shifted by half the ascent-top gap, and in RTL it
        // is rotated 180° about its centre; text then starts 15dp further in.
        if (showIcon) {
            if (icon != null) {
                final int iconSize = AndroidUtils.dipToPx(10);
                float iconX = PageDrawer.mirrorX(x, iconSize, right);

                float offset = (fontMetrics.ascent - fontMetrics.top) / 2F;
                int iconTop = (int) ((height - iconSize) / 2F + offset + top);
                int iconBottom = (int) ((height + iconSize) / 2F + offset + top);

                icon.setBounds((int) iconX
                        , iconTop
                        , (int) (iconX + iconSize)
                        , iconBottom);

                canvas.save();
                canvas.rotate(isRtl() ? 180 : 0, iconX + iconSize / 2.0f, iconTop + (iconBottom - iconTop) / 2.0f);
                icon.draw(canvas);
                canvas.restore();
            }

            x += AndroidUtils.dipToPx(15);
        }

        float textWidth = paint.measureText(title);
        // Icon and text x both go through mirrorX with their own width, limited on the right by
        // page width minus the right content inset.
        canvas.drawText(title, PageDrawer.mirrorX(x, textWidth, right), baseline, paint);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Re-truncates only when a different Paint instance is passed; changing the text size on the
     * same instance does not trigger it.
     */
    public void setPaint(Paint paint) {
        if (this.paint != paint) {
            this.paint = paint;
            truncateTitle();
        }
    }

    public void setOpenInfo(TextOpenInfo info) {
        this.openInfo = info;
        updateTitle();
    }

    public void setRightWidth(int rightWidth) {
        if (this.rightWidth != rightWidth) {
            this.rightWidth = rightWidth;
            truncateTitle();
        }
    }
}

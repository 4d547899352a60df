/*
 * Draws a small comment-count icon after a paragraph and turns a tap on it into a
 * paragraph-comment broadcast. setParagraph and setLastPosition supply the paragraph and the last
 * text position. draw2 reads the count from the paragraph's chapter info, places the icon next to
 * that position, and stores its bounds plus a touch area 20 pixels larger. contains tracks down,
 * move and up on that area and redraws the paragraph as the pressed state changes. On an up after
 * a press that stayed inside, it sends the paragraph's first 60 characters with the chapter and
 * book ids.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.tormelin.beandata.note.Response_31002;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.ReadBroadcastReceiver;
import com.tormelin.bookread.text.textpanel.TextPanelInsets;

public class ParaCommentButton implements PageElement, PositionChecker {
    /**
     * Icon rectangle in canvas coordinates; touchBounds is this rectangle grown by 20 pixels on
     * each side. Both are set only in draw2, so touches before the first draw fall in an empty
     * rectangle and miss.
     */
    private Rect bounds = new Rect();
    private Rect touchBounds = new Rect();
    /**
     * Last text position from setLastPosition; draw2 draws nothing while either value is zero or
     * less.
     */
    private float lastX;
    private float lastY;
    private BaseParagraph paragraph;

    /**
     * pressed follows the finger and picks the drawable state; inside records whether the gesture
     * began in the touch area.
     */
    boolean pressed = false;
    /**
     * 判断点击是否发生在内部
     */
    boolean inside = false;


    static int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
    static int[] EMPTY_STATE = new int[0];
    /**
     * Shared by all instances and refilled by getFontMetrics before each read.
     */
    static final Paint.FontMetrics FONT_METRICS = new Paint.FontMetrics();

    @Override
    public void recycle2() {
    }

    @Override
    public boolean contains(float x, float y, int action) {
        // The return value is true only while the gesture started inside and the current point is
        // inside.
        boolean ret = touchBounds.contains(((int) x), ((int) y));

        switch (action) {
            case (MotionEvent.ACTION_DOWN):
                pressed = ret;
                inside = ret;
                if (ret) {
                    notifyParaClick();
                }
                break;
            case (MotionEvent.ACTION_MOVE):
                // Leaving the area clears pressed for the rest of the gesture; coming back in does
                // not set it again.
                if (pressed && !ret) {
                    pressed = false;
                    notifyParaClick();
                }
                break;
            case (MotionEvent.ACTION_UP):
            case (MotionEvent.ACTION_CANCEL):
                // CANCEL clears the press without reporting.
                boolean hit = pressed && ret;
                if (hit && action == MotionEvent.ACTION_UP) {
                    reportComment();
                }

                pressed = false;
                if (hit) {
                    notifyParaClick();
                }
                break;
        }


        return inside && ret;
    }

    private void reportComment() {
        BookChapterInfo chapterInfo = paragraph.chapterInfo;
        // Nothing is sent without chapter info that carries a non-blank bookId.
        if (chapterInfo == null || StringUtils.isBlank(chapterInfo.bookId)) {
            return;
        }

        String txt = paragraph.getData().toString();
        if (txt.length() > 60) {
            txt = txt.substring(0, 60);
        }
        ReadBroadcastReceiver.sendParagraphComment(bounds, chapterInfo.getChapterId(), txt, chapterInfo.bookId, paragraph.lineIndex);
    }

    private void notifyParaClick() {
        paragraph.refresh();
    }

    @Override
    public void draw2(Canvas canvas, Paint paint) {
        if (paragraph.lineIndex < 0
                || lastX <= 0
                || lastY <= 0
                || paragraph.chapterInfo == null
                || StringUtils.isBlank(paragraph.chapterInfo.bookId)) {
            return;
        }
        // The count is looked up by line index; missing data or a count of zero or less draws
        // nothing.
        Response_31002.Response_31002_Item paraCommentData = paragraph.chapterInfo.getParaCommentData(paragraph.lineIndex);
        if (paraCommentData == null || paraCommentData.commentCount <= 0) {
            return;
        }

        // Counts above 99 show as "99+", so 150 is drawn as 99+.
        String format = paraCommentData.commentCount > 99 ? "99+" : String.valueOf(paraCommentData.commentCount);

        // These paint settings are saved here and restored after drawing, so the caller's paint
        // comes back unchanged.
        float textSize = paint.getTextSize();
        boolean underlineText = paint.isUnderlineText();
        boolean fakeBoldText = paint.isFakeBoldText();
        float textSkewX = paint.getTextSkewX();
        int color = paint.getColor();

        // 图标资源
        Drawable drawable = ReadSettings.getInstance().getParaCommentIcon(color);

        paint.setTextSkewX(0);
        paint.setUnderlineText(false);
        paint.setFakeBoldText(false);

        paint.getFontMetrics(FONT_METRICS);
        float lineSize = (FONT_METRICS.descent - FONT_METRICS.ascent);
        // The icon side is four fifths of the line height. With ascent -30 and descent 8 the line
        // is 38 and size is 30, giving a width of 36, and the icon reaches size above y.
        int size = (((int) lineSize) * 4 / 5);

        // Starts one text size to the right of the last text position.
        int x = (int) (lastX + paint.getTextSize());

        float baseline = lastY + FONT_METRICS.descent;
        // y is the icon's bottom edge: the baseline lastY+8, minus half of the spare 8, gives
        // lastY+4.
        int y = (int) (baseline - (lineSize - size) / 2);

        int w = (int) (size * 1.2f);
        int space = -(size);

        // 增加翻页区域后，需要判断是否要留出翻页区域
        boolean hasRightTurnPageArea = (ReadSettings.getInstance().getTurnPageMode() == 1);
        float right = canvas.getWidth() - TextPanelInsets.paddingRight
                - (hasRightTurnPageArea ? PageTurnHelper.toPixelWidth(PageTurnHelper.getTurnPageArea().left) : 0);

        float end = x + w;
        // Keeps the icon left of the right limit, and moves it down one text size if it overflowed
        // by more than half its width. With right 1000, x 980 and w 36, the overflow of 16 is not
        // over 18, so only x moves, to 964.
        if (end > right) {
            x = (int) (right - w);
            if ((int) (end - right) > w / 2) {
                y += textSize;
            }
        }

        bounds.set(0, space, w, 0);
        bounds.offset(x, y);
        touchBounds.set(bounds.left - 20, bounds.top - 20, bounds.right + 20, bounds.bottom + 20);
        canvas.save();

        int[] state = pressed ? PRESSED_STATE : EMPTY_STATE;
        drawable.setState(state);
        drawable.setBounds(bounds);
        drawable.draw(canvas);

        // The count is drawn at half the text size, centered horizontally in the icon.
        paint.setTextSize(textSize / 2);

        int length = format.length();
        float[] charWidths = new float[length];
        paint.getTextWidths(format, charWidths);
        float textWidth = 0;
        for (int i = 0; i < length; i++) {
            textWidth += charWidths[i];
        }

        paint.getFontMetrics(FONT_METRICS);
        float textHeight = FONT_METRICS.descent - FONT_METRICS.ascent;

        int textX = (int) ((bounds.width() - textWidth) / 2);
        // textY is relative to the icon's bottom after the translate; capping it at 0 keeps the
        // baseline from going below that edge.
        int textY = (int) Math.min(0, -((bounds.height() - textHeight) / 2 + FONT_METRICS.descent));

        // Moves the origin to the icon's bottom-left corner; the restore below undoes this.
        canvas.translate(x, y);
        canvas.drawText(format, textX, textY, paint);

        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setTextSkewX(textSkewX);
        paint.setUnderlineText(underlineText);
        paint.setFakeBoldText(fakeBoldText);
        canvas.restore();
    }


    @Override
    public float measureFlowHeight(float xOffset, float yOffset, int maxYForContent) {
        return PageViewHelper.measureContent(this, xOffset, yOffset, maxYForContent);
    }

    @Override
    public float measureFixedHeight(float xOffset, float yOffset, int maxYForContent) {
        // The button adds no fixed height to the page layout.
        return 0;
    }


    @Override
    public float getElementHeight() {
        return PageViewHelper.getTopSpace(this);
    }

    /**
     * pressed is cleared rather than copied, so a copy never starts pressed; paragraph and inside
     * keep their current values.
     */
    public void copyFrom(ParaCommentButton o) {
        this.bounds.set(o.bounds);
        this.touchBounds.set(o.touchBounds);
        this.pressed = false;
        this.lastX = o.lastX;
        this.lastY = o.lastY;
    }

    @Override
    public View getView() {
        return PageViewHelper.getContentView(this);
    }

    public void setLastPosition(float x, float y) {
        lastX = x;
        lastY = y;
    }

	/**
	 * Must be called before contains or draw2, which read the paragraph directly.
	 */
	public void setParagraph(BaseParagraph txtParagraph) {
        paragraph = txtParagraph;
	}
}

/*
 * Lays out and draws a paragraph whose first character is drawn large beside at most maxLines
 * lines of body text. The constructor removes decorations, splits off the first character and runs
 * layoutText. layoutText sizes the drop cap, asks a typesetter for per-character x positions
 * indented past it, and derives the line spacing. measureFixedHeight must run before draw2: it
 * fills lines with pooled draw records and sets the frame, the drop cap position, the underline,
 * top and bottom. clearGroup returns those records to the pool.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.text.textpanel.PageDrawer;
import com.tormelin.bookread.text.textpanel.TypesetterFactory;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.common.data.ObjectPoolCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首字下沉段落
 */
public class DropCapParagraph extends ParagraphBase implements PageElement, PositionChecker {
    private float height = 0;
    private int width = 0;
    private float underlineY = 0;
    /**
     * When set, the top margin shrinks from 30dp to 10dp, and both the underline gap and the
     * bottom padding are dropped.
     */
    private boolean compressed = false;
    private float top;
    private float bottom;

    private static boolean typesetChinese;

    /**
     * Caps the number of body lines placed beside the drop cap.
     */
    private static int maxLines = 2;

    public static int contentTextSize = 25;
    public static int titleTextSize = 34;

    public String dropCap;
    public StringBuffer body;
    private float dropCapSize;
    private float[] dropCapPos;
    public String extra;
    private Rect frame;
    /**
     * Holds the per-character x positions returned by layoutLinesIndented. A drop from one entry
     * to the next marks a line wrap.
     */
    public int[] breaks;
    public float[] charWidths;
    float bodyTextSize;
    List<PageDrawer.TextDrawInfo> lines;
    private float lineSpacing;

    /**
     * Keeps lines near 30sp when fonts are large. For fontSize 18, expect is 30 and 36 > 30, so at
     * scaledDensity 2 the result is 60/60 = 1.0. For fontSize 10, expect is 22 and 26.4 ≤ 30, so
     * the result is 1.2.
     */
    private float computeLineSpacing() {
        int expect = ReadSettings.getInstance().getFontSize() + 12;
        if (expect * 1.2 > 30) {
            DisplayMetrics dm = ReadConstants.getAppContext()
                    .getResources().getDisplayMetrics();
            float scaleDensity = dm.scaledDensity;
            float size = Float.valueOf(expect * scaleDensity + 0.5f).intValue();

            size = size == 0 ? 10 : size;

            return Float.valueOf(30 * scaleDensity + 0.5f).intValue() / size;
        } else {
            return 1.2f;
        }
    }

    private StringBuffer trimDropCap(StringBuffer string) {
        return BaseTypesetter.trimDecorations(string);
    }

    @Override
    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    @Override
    public float getTotalHeight() {
        return top;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public boolean isPointInside(int x, float y) {
        return y >= top && y <= bottom;
    }

    /**
     * Expects the trimmed text to be non-empty, since substring(0, 1) throws on an empty buffer.
     * The shared paint's text size is restored in finally because layoutText changes it twice.
     */
    protected DropCapParagraph(StringBuffer string, BaseTypesetter ts) {
        super(string);

        StringBuffer body = trimDropCap(string);
        dropCap = body.substring(0, 1);
        this.body = new StringBuffer(body.substring(1));

        width = ts.getWidth();

        Paint paint = ts.getPaint();
        float oldTxtSize = paint.getTextSize();
        try {
            layoutText(paint);
        } finally {
            paint.setTextSize(oldTxtSize);
        }
    }

    /**
     * Copies only the measured geometry: top, bottom and height.
     */
    protected DropCapParagraph(DropCapParagraph leading) {
        super(leading);

        this.top = leading.top;
        this.bottom = leading.bottom;
        this.height = leading.height;
    }

    public void layoutText(Paint paint) {
        boolean chinese = ResourceUtil.getBoolean(R.bool.typeset_chinese);
        float perLineExtra = computeLineSpacing();
        paint.setTextSize(dropCapSize = ReaderUtils.spToPx(titleTextSize));
        float titleWidth = paint.measureText(dropCap);
        // With the typeset_chinese resource on, a highlight frame is used and the drop cap area
        // widens by 5dp.
        if (chinese) {
            frame = new Rect();
            titleWidth += ReaderUtils.dpToPxInt(5);
        }

        paint.setTextSize(bodyTextSize = ReaderUtils.spToPx(contentTextSize));
        int padding = ReadSettings.getInstance().margin;
        BaseTypesetter ts = TypesetterFactory
                .createWithOptions(paint, width, padding, true);

        ts.setAlign(4);

        breaks = BaseParagraph.createLineHeads(body, null);
        // The titleWidth indent moves the body's first lines to the right of the drop cap.
        charWidths = ts.layoutLinesIndented(body, breaks, 0, false, (int) titleWidth);

        lines = new ArrayList<PageDrawer.TextDrawInfo>();

        dropCapPos = new float[2];

        lineSpacing = ReadSettings.getInstance().getLineSpacingRatio() * perLineExtra;
    }

    @Override
    public void draw2(Canvas canvas, Paint paint) {
        // Draws only when isEndOfPage() returns true.
        if (!isEndOfPage()) return;

        float orgTxtSize = paint.getTextSize();
        int orgColor = paint.getColor();
        if (frame != null) {
            paint.setColor(ReadSettings.getInstance().getHighlightColor());
            Paint.Style orgStyle = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(frame, paint);
            paint.setStyle(orgStyle);
            // The drop cap uses the text colour over the highlight frame. The body switches back
            // to the paint's original colour.
            paint.setColor(ReadSettings.getInstance().getTextColor());
        }
        paint.setTextSize(dropCapSize);
        canvas.drawPosText(dropCap, dropCapPos, paint);

        paint.setTextSize(bodyTextSize);
        paint.setColor(orgColor);
        int lineCount = lines.size();
        for (int i = 0; i < lineCount; i++) {
            PageDrawer.TextDrawInfo lineText = lines.get(i);
            canvas.drawText(lineText.text, lineText.posX, lineText.posY, paint);
        }

        if (underlineY > 0)
            canvas.drawLine(getTopPadding(), underlineY,
                    width - getBottomPadding(), underlineY, paint);

        paint.setTextSize(orgTxtSize);
        paint.setColor(orgColor);
    }

    /**
     * Records top, adds the 10 or 30dp margin and puts the first baseline one body text size
     * lower.
     */
    @Override
    public float measureFixedHeight(float xOffset, float offsetY, int viewHeight) {
        lines.clear();
        top = offsetY;
        offsetY += ReaderUtils.dpToPxInt(compressed ? 10 : 30);
        float paraPadding = ReadSettings.getInstance()
                .getParaSpacing();
        float y = offsetY + bodyTextSize;

        if (frame != null) {
            frame.left = getTopPadding();
            frame.right = (int) charWidths[0] - ReadSettings.getInstance().margin;
            frame.bottom = (int) (y + ReaderUtils.dpToPxInt(7));
            // Setting top to bottom minus width makes the frame square. The drop cap is then
            // centred horizontally in it.
            frame.top = frame.bottom - frame.width();

            dropCapPos[0] = frame.left + (frame.width() - dropCapSize) / 2;
        } else
            dropCapPos[0] = getTopPadding();

        dropCapPos[1] = y;

        String ch;
        int count = 0;
        for (int i = 0, len = charWidths.length; i < len; i++) {
            //合并重复的数值，只取一个
            int repeat = 0;
            // Up to three following characters sharing this x position are merged, and only the
            // first is drawn. With [40, 40, 40, 60], index 0 draws once and i jumps to 2.
            for (int p = 1; p < 4; p++) {
                if (i + p >= len) {
                    break;
                }
                if (charWidths[i + p] != charWidths[i]) {
                    break;
                }
                repeat++;
            }
            ch = String.valueOf(Character.toChars(body.codePointAt(i)));
            PageDrawer.TextDrawInfo lineText = ObjectPoolCenter.getInstance(PageDrawer.TextDrawInfo.class).create();
            lineText.text = ch;
            lineText.posX = charWidths[i];
            lineText.posY = y;
            lines.add(lineText);
            i += repeat;

            // A smaller next x means a wrap. With maxLines 2, the second wrap stops the loop, so
            // two lines are placed.
            if (i < len - 1 && charWidths[i] > charWidths[i + 1]) {
                count++;
                if (count >= maxLines)
                    break;
                y += bodyTextSize + lineSpacing;
            }
        }

        // The block ends below whichever is lower, the last body baseline or the frame. The
        // underline and the bottom padding are added below that.
        float t = Math.max(y, frame == null ? 0 : frame.bottom);

        t += bodyTextSize / 7;

        underlineY = t + (compressed ? 0 : lineSpacing - bodyTextSize / 7);

        t += (compressed ? 0 : Math.max(paraPadding * 2,
                ReaderUtils.dpToPxInt(10)))
                + bodyTextSize;

        bottom = t;
        height = bottom - top;

        return t;
    }

    @Override
    public void clearGroup() {
        super.clearGroup();
        // Detaches the list before releasing each pooled record.
        if (lines != null) {
            List<PageDrawer.TextDrawInfo> p = lines;
            lines = null;
            for (PageDrawer.TextDrawInfo info : p) {
                ObjectPoolCenter.getInstance(PageDrawer.TextDrawInfo.class).release(info);
            }
        }
    }

    @Override
    public boolean isSpecial() {
        return true;
    }
}

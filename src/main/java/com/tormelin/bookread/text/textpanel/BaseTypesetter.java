/*
 * Measures text and classifies characters for typesetting, while the layout itself is handed to
 * TextLayoutHelper together with this instance. Character widths come from a static byte table
 * with one slot per char value, which every instance with caching enabled shares. The table is
 * keyed to the text size and typeface hash of the paint that last called updateCacheKey.
 * measureCharWidth reads the table without checking that key, so updateCacheKey has to run after
 * the paint changes and before the next measurement. The other helpers mark removable empty lines,
 * count leading blanks, adjust punctuation widths and cut a line down to an ellipsis, reading the
 * indent and empty-line modes from ReadSettings.
 */
package com.tormelin.bookread.text.textpanel;

import text.layout.TextParagraph;
import android.graphics.Paint;

import com.tormelin.bookread.R;
import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.LocaleUtil;

import java.text.BreakIterator;

public abstract class BaseTypesetter implements TextLayoutEngine {
    public static final int ALIGN_RIGHT = 8;
    public static final int ALIGN_JUSTIFY = 12;
    public static final int PARA_STATE_EMPTY = 1;
    public static final int PARA_STATE_NORMAL = 0;
    public static final int PARA_STATE_NONE = -1;
    public static final int INDENT_NONE = 0;
    public static final int INDENT_TWO = 2;
    public static final float MIN_DELTA = 0.01F;
    public static final int INDENT_THREE = 3;
    public static final char SPACE = ' ';
    public static final char APOSTROPHE = '\'';
    public static final char QUOTE = '"';
    public static final int ALIGN_LEFT = 4;
    /**
     * A value of 0 means the width has not been measured yet. Reads are masked with 255, so each
     * slot holds the low 8 bits of a whole-pixel width.
     */
    protected static byte[] charWidthCache;
    /**
     * markEmptyLines writes this sentinel into width arrays for the characters of empty lines it
     * removes.
     */
    public static int MARK_EMPTY_LINE = 9909;
    public static int MARK_INDENT = 9900;
    public static int MARK_LINE_START = 9853;
    public static int MARK_PARA_END = 9955;
    /**
     * Together with cachedTypefaceHash, this is the key that names the paint the shared widths
     * were measured with.
     */
    protected static float cachedTextSize = 0.0f;
    protected static int cachedTypefaceHash = -1;
    /**
     * One width shared by every character strictly between '一' and '龿'. A value of 0 means it
     * still has to be measured.
     */
    public static int cjkCharWidth = 0;
    // Accented Latin letters (and the typographic apostrophe) treated as word characters
    private static char[] latinAccentedChars = "\u00e0\u00e2\u00e4\u00e8\u00e9\u00ea\u00eb\u00ee\u00ef\u00f4\u0153\u00f9\u00fb\u00fc\u00ff\u00e7\u00c0\u00c2\u00c4\u00c8\u00c9\u00ca\u00cb\u00ce\u00cf\u00d4\u0152\u00d9\u00db\u00dc\u0178\u00c7\u2019"
            .toCharArray();
    // Cyrillic letters treated as word characters
    private static char[] cyrillicChars = "\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f"
            .toCharArray();
    protected int align;
    private boolean disableMeasureCache;
    protected int lineSpacing;
    /**
     * Set by setWrapping. When true, characters in the cached range are measured again on each
     * call and their slot is overwritten.
     */
    protected boolean measureDirect;
    protected Paint paint;
    protected boolean shouldIndentFirstLine;
    protected int width;

    public BaseTypesetter(Paint textPaint, int viewWidth, int spacing) {
        this(textPaint, viewWidth, spacing, false);
    }

    /**
     * With disableCache set, the static table is neither allocated nor rekeyed, and
     * measureCharWidth calls the paint for every character. Otherwise the table is allocated once
     * per process and rekeyed to this paint.
     */
    public BaseTypesetter(Paint textPaint, int viewWidth, int spacing, boolean disableCache) {
        this.measureDirect = false;
        // New typesetters justify by default.
        this.align = ALIGN_JUSTIFY;
        this.lineSpacing = spacing;
        this.width = viewWidth;
        this.paint = textPaint;
        this.disableMeasureCache = disableCache;
        if (!disableCache) {
            if (charWidthCache == null) {
                charWidthCache = new byte[65536];
            }
            updateCacheKey();
        }
        this.shouldIndentFirstLine = ResourceUtil.getBoolean(R.bool.should_indent_first_line);
    }

    @Override
    public Paint getPaint() {
        return this.paint;
    }

    public void updateCacheKey() {
        // A null typeface counts as hash 0, both in this comparison and in the stored key.
        if (cachedTextSize != this.paint.getTextSize() || cachedTypefaceHash != (this.paint.getTypeface() == null ? 0 : this.paint.getTypeface().hashCode())) {
            cachedTextSize = this.paint.getTextSize();
            cachedTypefaceHash = this.paint.getTypeface() == null ? 0 : this.paint.getTypeface().hashCode();
            // Clear first: clearTypeset zeroes the table, and the tab entry below must be written
            // after that.
            clearTypeset();
            // Tab width is stored as twice the spacing plus twice the text size, e.g. spacing 10
            // and size 30 give 80; values over 255 are capped at 255 because the slot is a byte.
            charWidthCache[9] = (byte) Math.min(255, (int) ((((float) this.lineSpacing) * 2.0f) + (this.paint.getTextSize() * 2.0f)));
            // The CJK width is only measured on demand, so resetting it makes the next CJK
            // measurement use the new paint.
            cjkCharWidth = 0;
        }
    }

    @Override
    public float[] layoutLine(StringBuffer lineData, int[] linehead, int paraStart) {
        return layoutParagraphs(lineData, linehead, paraStart, this.shouldIndentFirstLine, null);
    }

    @Override
    public float[] layoutLinesIndented(StringBuffer lineData, int[] linehead, int paraStart, boolean firstParagraph, int leadingBlanks) {
        return TextLayoutHelper.layoutIndented(this, lineData, linehead, paraStart, firstParagraph, leadingBlanks);
    }

    @Override
    public float[] layoutLineParagraph(StringBuffer lineData, int[] linehead, int paraStart, TextParagraph paragraph) {
        return layoutParagraphs(lineData, linehead, paraStart, this.shouldIndentFirstLine, paragraph);
    }

    @Override
    public float[] layoutParagraphs(StringBuffer lineData, int[] linehead, int paraStart, boolean firstParagraph, TextParagraph paragraph) {
        return TextLayoutHelper.layoutIndentedWithParagraph(this, lineData, linehead, paraStart, firstParagraph, paragraph);
    }

    /**
     * Static, so it wipes widths for every instance. Entries 0 and 65279 are set to 1, which makes
     * measureCharWidth treat them as already measured and report width 1 without calling the
     * paint.
     */
    public static void clearTypeset() {
        MeasureCache.clear();
        if (charWidthCache != null) {
            DebugLog.info("clearTypeset()...");
            for (int i = 0; i < charWidthCache.length; i++) {
                charWidthCache[i] = (byte) 0;
            }
            charWidthCache[0] = (byte) 1;
            charWidthCache[65279] = (byte) 1;
        }
    }

    @Override
    public int getHeight() {
        return this.lineSpacing;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public void setWrapping(boolean yes) {
        this.measureDirect = yes;
    }

    protected void markEmptyLines(StringBuffer buffer, float[] widths, int[] linehead, final int paraStart) {
        int emptyLineIdx = -1;
        // When the previous paragraph state is PARA_STATE_EMPTY, the buffer acts as if an empty
        // line came right before it, so in mode 1 a leading empty line is removed.
        boolean firstEmptyLine = paraStart == PARA_STATE_EMPTY;
        int length = buffer.length();
        int i = 0;
        while (true) {
            if (i >= linehead.length) {
                break;
            }
            int valueAt = linehead[i];
            if (valueAt != -1 && valueAt < length) {
                int lineEnd;
                // A line ends where the next valid line start is, or at the end of the buffer when
                // the next entry is -1, out of range, or missing.
                if (i + 1 < linehead.length && (lineEnd = linehead[i + 1]) != -1 && lineEnd < length) {
                    lineEnd = linehead[i + 1];
                } else {
                    lineEnd = buffer.length();
                }
                if (buffer.charAt(linehead[i]) == '\u001e') {
                    firstEmptyLine = false;
                    emptyLineIdx = -1;
                } else {
                    boolean isEmpty = true;
                    for (int j = linehead[i]; j < lineEnd; j++) {
                        char c = buffer.charAt(j);
                        if (!(c == SPACE || c == '\r' || c == '\n' || c == 12288 || c == '\t' || c == 0)) {
                            isEmpty = false;
                            break;
                        }
                    }
                    if (isEmpty) {
                        // Outside mode 2, a line is kept as the current candidate unless mode 1
                        // already saw an empty line just before it.
                        if ((!firstEmptyLine || ReadSettings.getInstance().getEmptyLineMode() != 1) && ReadSettings.getInstance().getEmptyLineMode() != 2) {
                            firstEmptyLine = true;
                            emptyLineIdx = i;
                        } else {
                            for (int fill = linehead[i]; fill < lineEnd; fill++) {
                                widths[fill] = (float) MARK_EMPTY_LINE;
                            }
                            linehead[i] = -1;
                        }
                    } else {
                        firstEmptyLine = false;
                        emptyLineIdx = -1;
                    }
                }
            }
            i++;
        }
        // In mode 1, when paraStart is PARA_STATE_NONE and the buffer ends in a kept empty line
        // with no text after it, that last empty line is removed as well.
        if (ReadSettings.getInstance().getEmptyLineMode() == 1 && emptyLineIdx != -1 && paraStart == -1) {
            if (emptyLineIdx + 1 >= linehead.length || linehead[emptyLineIdx + 1] == -1) {
                length = buffer.length();
            } else {
                length = linehead[emptyLineIdx + 1];
            }
            int widthCount = widths.length;
            for (int i2 = linehead[emptyLineIdx]; i2 < length; i2++) {
                if (i2 < widthCount) {
                    widths[i2] = (float) MARK_EMPTY_LINE;
                }
            }
            linehead[emptyLineIdx] = -1;
        }
    }

    /**
     * Returns 0 when indent mode 0 is set. Otherwise it counts the blanks recognised by
     * isBlankChar from the start of the buffer, up to its whole length.
     */
    protected int countLeadingBlanks(StringBuffer lineData) {
        if (ReadSettings.getInstance().getIndentMode() == 0) {
            return 0;
        }
        int ret = 0;
        while (ret < lineData.length() && isBlankChar(lineData.charAt(ret))) {
            ret++;
        }
        return ret;
    }

    protected int getIndentMode() {
        switch (ReadSettings.getInstance().getIndentMode()) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    public static boolean isWordChar(char c) {
        // This range also takes in the ASCII signs between '9' and 'A' and between 'Z' and 'a', so
        // '_' or '@' count as word characters.
        if (c >= '0' && c <= 'z') {
            return true;
        }
        for (char accented : latinAccentedChars) {
            if (accented == c) {
                return true;
            }
        }
        for (char cyrillic : cyrillicChars) {
            if (cyrillic == c) {
                return true;
            }
        }
        if (Character.isLetterOrDigit(c)) {
            return true;
        }
        return false;
    }

    /**
     * Runs the locale's word BreakIterator over the space-delimited word around start only. For
     * "ab cd" with start 4, the word is " cd" (left 2, right 5), and offset 2, between 'c' and
     * 'd', is checked.
     */
    public static boolean isWordBoundary(String str, int start) {
        int right = str.indexOf(32, start);
        if (right < 0) {
            right = str.length();
        }
        int left = str.lastIndexOf(32, start);
        if (left < 0) {
            left = 0;
        }
        String word = str.substring(left, right);
        BreakIterator boundary = BreakIterator.getWordInstance(LocaleUtil.getLocale(AppContext.getContext()));
        boundary.setText(word);
        return boundary.isBoundary(start - left);
    }

    /**
     * Trims the text and strips title brackets, lenticular brackets and curly double quotes.
     * Full-width parentheses are removed only when the text starts with one. A result of at most
     * one character gets two spaces appended, so "《A》" becomes "A  ".
     */
    public static StringBuffer trimDecorations(StringBuffer str) {
        String string = str.toString().trim().replace("《", "").replace("》", "").replace("【", "").replace("】", "").replace("“", "").replace("”", "");
        if (string.startsWith("（")) {
            string = string.replace("（", "").replace("）", "");
        }
        if (string.length() <= 1) {
            return new StringBuffer(string + "  ");
        }
        return new StringBuffer(string);
    }

    protected final boolean isLeftPunctuation(char c) {
        return c == '(' || c == '[' || c == '{' || c == '\u2018' || c == '“' || c == '（' || c == '：' || c == ':' || c == '、' || c == '《';
    }

    protected final boolean isRightPunctuation(char c) {
        return c == ' ' || c == ',' || c == '!' || c == ':' || c == ';' || c == '?' || c == ')' || c == ']' || c == '}' || c == '\u2019' || c == '”' || c == '，' || c == '。' || c == '！' || c == '：' || c == '；' || c == '？' || c == '）' || c == '、' || c == '》' || c == '%';
    }

    public boolean isTypesetChar(char c) {
        return isWordChar(c);
    }

    /**
     * Maps the full-width colon, comma, exclamation and question marks to their ASCII forms. '、'
     * and every other character come back unchanged.
     */
    public static char normalizePunctuation(char c) {
        switch (c) {
            case '：':
                return ':';
            case '，':
                return ',';
            case '、':
                return '、';
            case '！':
                return '!';
            case '？':
                return '?';
            default:
                return c;
        }
    }

    public void setAlign(int align) {
        this.align = align;
    }

    /**
     * Characters outside the CJK range are measured once and then served from the shared table,
     * unless measureDirect forces a new measurement. Characters inside the range all get the width
     * of the and_string resource, measured once.
     */
    protected int measureCharWidth(char c) {
        if (this.disableMeasureCache) {
            return (byte) ((int) this.paint.measureText(c + ""));
        } else if (c <= '一' || c >= '龿') {
            if (charWidthCache[c] == (byte) 0 || this.measureDirect) {
                charWidthCache[c] = (byte) ((int) this.paint.measureText(c + ""));
            }
            return charWidthCache[c] & 255;
        } else {
            if (cjkCharWidth < 1) {
                cjkCharWidth = (int) this.paint.measureText(ReadConstants.getAppContext().getString(R.string.and_string));
            }
            return cjkCharWidth;
        }
    }

    /**
     * Width of the string in whole pixels.
     */
    protected int measureStringWidth(String str) {
        return (int) this.paint.measureText(str);
    }

    protected final boolean isBlankChar(char c) {
        return c == 160 || c == 32 || c == 9 || (c >= 8194 && c <= 8205) || c == 12288 || c == 8239;
    }

    /**
     * For the full-width colon, comma, exclamation and question marks, returns the extra width
     * over the ASCII form. For example, '，' at 30 and ',' at 8 gives 22. '。' and '、' give a third
     * of their own width, and any other character gives 0.
     */
    protected final int getPunctuationOffset(char ch) {
        int macther = 0;
        switch (ch) {
            case '：':
                macther = 58;
                break;
            case '，':
                macther = 44;
                break;
            case '。':
                macther = 12290;
                break;
            case '、':
                macther = 12289;
                break;
            case '！':
                macther = 33;
                break;
            case '？':
                macther = 63;
                break;
        }
        if (macther == 12290 || macther == 12289) {
            return measureCharWidth(ch) / 3;
        }
        if (macther != 0) {
            return measureCharWidth(ch) - measureCharWidth((char) macther);
        }
        return 0;
    }

    /**
     * Treats widths as cumulative x positions. The three characters ending at lastLength become
     * dots and the buffer is cut after them. If three dots after position lastLength-2 would pass
     * the right padding edge, everything shifts back by one. For example, with lastLength 10,
     * indices 8, 9 and 10 become dots. lastLength must leave two valid indices before it.
     */
    protected StringBuffer appendEllipsis(StringBuffer lineData, float[] widths, int lastLength) {
        float dotWidth = this.paint.measureText(".");
        if (widths[lastLength - 2] + (3.0f * dotWidth) > ((float) (this.width - TextPanelInsets.paddingRight))) {
            lastLength--;
        }
        int second = lastLength - 1;
        int first = lastLength - 2;
        widths[second] = widths[first] + dotWidth;
        widths[lastLength] = widths[second] + dotWidth;
        lineData.setCharAt(first, '.');
        lineData.setCharAt(second, '.');
        lineData.setCharAt(lastLength, '.');
        lineData.delete(lastLength + 1, lineData.length());
        return lineData;
    }
}

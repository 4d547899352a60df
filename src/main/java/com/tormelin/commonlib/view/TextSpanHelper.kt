/*
 * Builds styled CharSequence values from plain text: regex matches, integer or decimal runs,
 * bracket-marked phrases, inline images, and HTML with drawable images. Most entry points copy the
 * text into a SpannableStringBuilder, find ranges with a Pattern, and pass each range with a
 * SpanStyle to applyStyle, which adds only the spans whose fields are set. bracketStyled works
 * differently: it rebuilds the text without the brackets. Null text is treated as an empty string,
 * and text arguments are copied rather than changed.
 */
package com.tormelin.commonlib.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat
import com.tormelin.bookread.common.view.ViewUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 富文本样式：数字突出、方括号标记的文字着色、插入图片
 */
object TextSpanHelper {

    /**
     * One or more digits. "12.5" gives two matches, "12" and "5".
     */
    private val INTEGER = Pattern.compile("\\d+")
    /**
     * Digits with optional groups joined by '.' or ','. "1,234.5" is a single match, while "3."
     * matches only "3".
     */
    private val NUMBER = Pattern.compile("\\d+([.,]\\d+)*")
    /**
     * The lazy group 1 stops at the nearest ']'. So "[a] and [b]" gives two matches, "a" and "b".
     * Brackets do not nest, and "[]" matches with an empty group.
     */
    private val BRACKET = Pattern.compile("\\[(.*?)]")

    /** 方括号内文字默认的强调色 */
    private const val STYLE_COLOR = -0xdedf

    /**
     * 一组文字样式，未设置的项不生效
     */
    class SpanStyle {
        /**
         * Each default here is the "not set" value that applyStyle checks. NORMAL, 0f, 0 and false
         * add no span, so color 0 can never be applied through a SpanStyle.
         */
        @JvmField
        var styleType: Int = Typeface.NORMAL

        @JvmField
        var relativeSize: Float = 0f

        @JvmField
        var textColor: Int = 0

        @JvmField
        var strikethrough: Boolean = false
    }

    /**
     * Every span is exclusive at both ends, so text typed later at either edge is not styled.
     * Spans over the same range stack on top of each other.
     */
    private fun applyStyle(builder: SpannableStringBuilder, start: Int, end: Int, style: SpanStyle) {
        if (style.styleType != Typeface.NORMAL) {
            builder.setSpan(StyleSpan(style.styleType), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Any size that is zero or negative is skipped, not only 0.
        if (style.relativeSize > 0) {
            builder.setSpan(RelativeSizeSpan(style.relativeSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (style.textColor != 0) {
            builder.setSpan(ForegroundColorSpan(style.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (style.strikethrough) {
            builder.setSpan(StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * @param regex 为空时整段文字应用样式
     * @param index 只处理第 index 个匹配，-1 为全部
     */
    @JvmStatic
    fun applySpans(text: CharSequence?, regex: String?, style: SpanStyle, index: Int): CharSequence {
        val builder = SpannableStringBuilder(text ?: "")
        if (regex.isNullOrEmpty()) {
            applyStyle(builder, 0, builder.length, style)
            return builder
        }
        // The pattern is compiled on every call, and an invalid regex throws
        // PatternSyntaxException from here.
        val matcher = Pattern.compile(regex).matcher(builder)
        var i = 0
        while (matcher.find()) {
            // i counts matches from 0. Example: index 1 on "10 and 20 and 30" with \d+ styles only
            // "20". An index past the last match styles nothing.
            if (index < 0 || index == i) {
                applyStyle(builder, matcher.start(), matcher.end(), style)
            }
            i++
        }
        return builder
    }

    @JvmStatic
    fun applyNumberSpans(text: CharSequence?, style: SpanStyle): CharSequence =
        applySpans(text, NUMBER.pattern(), style, -1)

    /**
     * 整数按颜色、字号（px，0 为不变）和粗细突出
     */
    @JvmStatic
    fun applyNumberStyles(
        context: Context?, text: CharSequence?, color: Int, textSizePx: Float,
        needWhiteSpace: Boolean, bold: Boolean
    ): CharSequence? = ViewUtils.highlightNumbers(context, text, color, textSizePx, needWhiteSpace, bold)

    private fun styleMatches(
        pattern: Pattern, text: CharSequence?, relativeSize: Float, color: Int, typeface: Int
    ): CharSequence {
        val builder = SpannableStringBuilder(text ?: "")
        val matcher = pattern.matcher(builder)
        // Passing 0f, 0 or NORMAL leaves that attribute unstyled, because applyStyle skips unset
        // fields.
        while (matcher.find()) {
            val style = SpanStyle()
            style.relativeSize = relativeSize
            style.textColor = color
            style.styleType = typeface
            applyStyle(builder, matcher.start(), matcher.end(), style)
        }
        return builder
    }

    @JvmStatic
    fun colorIntegers(context: Context?, text: CharSequence?, color: Int): CharSequence =
        styleMatches(INTEGER, text, 0f, color, Typeface.NORMAL)

    @JvmStatic
    fun sizeIntegers(context: Context?, text: CharSequence?, relativeSize: Float): CharSequence =
        styleMatches(INTEGER, text, relativeSize, 0, Typeface.NORMAL)

    @JvmStatic
    fun sizeAndColorIntegers(context: Context?, text: CharSequence?, relativeSize: Float, color: Int): CharSequence =
        styleMatches(INTEGER, text, relativeSize, color, Typeface.NORMAL)

    /**
     * NUMBER keeps "3.14" as one styled range. The INTEGER variants style "3" and "14" separately
     * and leave the dot plain.
     */
    @JvmStatic
    fun sizeAndColorNumbers(context: Context?, text: CharSequence?, relativeSize: Float, color: Int): CharSequence =
        styleMatches(NUMBER, text, relativeSize, color, Typeface.NORMAL)

    @JvmStatic
    fun styleIntegers(context: Context?, text: CharSequence?, relativeSize: Float, color: Int, typeface: Int): SpannableString =
        SpannableString(styleMatches(INTEGER, text, relativeSize, color, typeface))

    @JvmStatic
    fun styleNumbers(context: Context?, text: CharSequence?, relativeSize: Float, color: Int, typeface: Int): CharSequence =
        styleMatches(NUMBER, text, relativeSize, color, typeface)

    @JvmStatic
    fun matchBrackets(text: CharSequence?): Matcher = BRACKET.matcher(text ?: "")

    /**
     * 去掉方括号，括号内文字按参数着色、加粗、改字号
     *
     * @param color 括号内文字颜色，0 时按 isStyleColor 决定是否用默认强调色
     * @param spectSize 括号内文字字号（px），0 为不变
     */
    @JvmStatic
    @JvmOverloads
    fun bracketStyled(
        context: Context?, text: CharSequence?, color: Int, isStyleColor: Boolean = true,
        isListBoldStyle: Boolean = false, spectSize: Int = 0, underline: Boolean = false
    ): CharSequence {
        val builder = SpannableStringBuilder()
        val source = text ?: ""
        val matcher = BRACKET.matcher(source)
        var last = 0
        while (matcher.find()) {
            // Copies the text between the previous pair and this one unchanged, so only the
            // bracket characters are dropped.
            builder.append(source, last, matcher.start())
            val start = builder.length
            // start and end are positions in the output, not in the source, because each removed
            // bracket shifts everything after it. Example: "a[bc]d" becomes "abcd" with spans over
            // 1..3.
            builder.append(matcher.group(1))
            val end = builder.length
            // A nonzero color always wins. With color 0, isStyleColor picks STYLE_COLOR; otherwise
            // no color span is added.
            val spanColor = if (color != 0) color else if (isStyleColor) STYLE_COLOR else 0
            if (spanColor != 0) {
                builder.setSpan(ForegroundColorSpan(spanColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (isListBoldStyle) {
                builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (spectSize > 0) {
                // AbsoluteSizeSpan with a single argument takes the size in pixels.
                builder.setSpan(AbsoluteSizeSpan(spectSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (underline) {
                builder.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            last = matcher.end()
        }
        // Appends the tail after the last pair, or the whole text when no pair matched.
        builder.append(source, last, source.length)
        return builder
    }

    /**
     * Passes all seven arguments unchanged to bracketStyled, as buildSpannable below also does.
     */
    @JvmStatic
    fun bracketStyledWithUnderline(
        context: Context?, text: CharSequence?, color: Int, isStyleColor: Boolean,
        isListBoldStyle: Boolean, spectSize: Int, underline: Boolean
    ): CharSequence = bracketStyled(context, text, color, isStyleColor, isListBoldStyle, spectSize, underline)

    @JvmStatic
    fun buildSpannable(
        context: Context?, text: CharSequence?, color: Int, isStyleColor: Boolean,
        isListBoldStyle: Boolean, spectSize: Int, underline: Boolean
    ): CharSequence = bracketStyled(context, text, color, isStyleColor, isListBoldStyle, spectSize, underline)

    /**
     * 把文字按第一段数字分成三段：数字前、数字、数字后
     */
    @JvmStatic
    fun splitAtNumber(text: String?): Array<String> {
        val source = text ?: ""
        val matcher = NUMBER.matcher(source)
        // With no number, the whole text becomes the first part. Example: "abc" gives ["abc", "",
        // ""].
        if (!matcher.find()) {
            return arrayOf(source, "", "")
        }
        // Only the first NUMBER run splits the text. Example: "Vol 2 of 10" gives ["Vol ", "2", "
        // of 10"].
        return arrayOf(source.substring(0, matcher.start()), matcher.group(), source.substring(matcher.end()))
    }

    /**
     * 在 index 处插入图片
     *
     * @param baseline 图片与文字基线对齐，否则底部对齐
     * @param spaceBefore 图片前加空格
     * @param spaceAfter 图片后加空格
     */
    @JvmStatic
    fun insertImageWithOptions(
        text: CharSequence?, index: Int, drawable: Drawable?, baseline: Boolean,
        spaceBefore: Boolean, spaceAfter: Boolean
    ): CharSequence? {
        // With no drawable the result is null rather than the unchanged text.
        if (drawable == null) {
            return null
        }
        val source = text ?: ""
        // An out-of-range index is clamped. Example: -3 inserts at the start, and 99 on a
        // 5-character text appends at the end.
        val position = index.coerceIn(0, source.length)
        // A drawable with empty bounds would draw at zero size, so it gets its intrinsic size
        // here; bounds already set are kept. This changes the caller's drawable object.
        if (drawable.bounds.isEmpty) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        val builder = SpannableStringBuilder(source)
        val image = SpannableStringBuilder()
        if (spaceBefore) image.append(' ')
        val start = image.length
        // U+FFFC, the object replacement character, is the single character the ImageSpan covers,
        // so the optional spaces stay plain text.
        image.append('\uFFFC')
        image.setSpan(
            ImageSpan(drawable, if (baseline) ImageSpan.ALIGN_BASELINE else ImageSpan.ALIGN_BOTTOM),
            start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (spaceAfter) image.append(' ')
        // The spaces and the image are built separately and inserted as one piece. The image
        // therefore lands at position, or at position + 1 when spaceBefore is set.
        builder.insert(position, image)
        return builder
    }

    @JvmStatic
    fun insertImage(text: CharSequence?, index: Int, drawable: Drawable?): CharSequence? =
        insertImageWithOptions(text, index, drawable, false, false, false)

    @JvmStatic
    fun prependImage(text: CharSequence?, drawable: Drawable?): CharSequence? =
        insertImageWithOptions(text, 0, drawable, false, false, true)

    /**
     * HTML 中的 &lt;img src="名称"&gt; 按 drawable 资源名加载
     */
    @JvmStatic
    fun htmlWithDrawables(context: Context, html: String?): CharSequence {
        // Null or empty HTML returns an empty string without parsing.
        if (TextUtils.isEmpty(html)) {
            return ""
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, { source ->
            val id = context.resources.getIdentifier(source, "drawable", context.packageName)
            val drawable = if (id == 0) null else ContextCompat.getDrawable(context, id)
            // Html lays the image out by its bounds, so the intrinsic size is set before the
            // drawable is returned.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable
        }, null)
    }
}

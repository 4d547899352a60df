/*
 * Turns HTML into styled text. linkifyColored parses HTML and swaps each URLSpan for an
 * ExternalLinkSpan that reports clicks to a listener. The setLinkedText variants put that result,
 * optionally with smiley images, into a TextView and set the movement method only when a clickable
 * span is present. The remaining methods find numbers with a regex and enlarge or colour them.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.tormelin.commonlib.smiley.Smileyhelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML 文本中的链接与数字样式
 */
public class HtmlLinkHelper {

    /**
     * Matches integers and decimals with digits on both sides of the dot. "12.5" is one match,
     * while "3." matches "3" and ".5" matches "5".
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
    /** 主题强调色 */
    private static final int MAIN_COLOR = Color.parseColor("#ff2122");

    /**
     * 解析 HTML，把其中的链接换成 ExternalLinkSpan
     *
     * @param color 链接颜色，0 为沿用文字颜色
     */
    public static SpannableStringBuilder linkifyColored(Context context, CharSequence source,
                                                        ExternalLinkSpan.OnLinkClickListener listener, int color) {
        // Null input becomes empty text rather than throwing.
        CharSequence html = source == null ? "" : Html.fromHtml(source.toString());
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration.
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            // The new span covers the same range. Exclusive-exclusive keeps text inserted at its
            // edges out of the link.
            builder.setSpan(new ExternalLinkSpan(span.getURL(), listener, color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static void setLinkedText(Context context, TextView textView, String text,
                                     ExternalLinkSpan.OnLinkClickListener listener) {
        // Uses link colour 0, which keeps the text colour, and applies no smileys.
        setLinkedTextWithMovement(context, textView, text, listener, 0, 0, LinkMovementMethod.getInstance());
    }

    /**
     * @param smileyType 大于 0 时把表情代码换成表情图
     * @param linkColor  链接颜色，0 为沿用文字颜色
     */
    public static void setLinkedTextWithMovement(Context context, TextView textView, String text,
                                                 ExternalLinkSpan.OnLinkClickListener listener, int smileyType,
                                                 int linkColor, MovementMethod movement) {
        SpannableStringBuilder builder = linkifyColored(context, text, listener, linkColor);
        if (smileyType > 0) {
            // The builder returned here replaces the linkified one, so it is this result that gets
            // shown and checked for clickable spans.
            builder = Smileyhelper.getInstance().applySmileySpans(builder);
        }
        textView.setText(builder);
        // A movement method makes the view take every touch; a text with no link leaves them to its parent (a list row).
        textView.setMovementMethod(builder.getSpans(0, builder.length(), ClickableSpan.class).length > 0 ? movement : null);
    }

    public static void setLinkedTextWithSmileys(Context context, TextView textView, String text,
                                                ExternalLinkSpan.OnLinkClickListener listener, int smileyType) {
        setLinkedTextWithMovement(context, textView, text, listener, smileyType, 0, LinkMovementMethod.getInstance());
    }

    /**
     * A proportion of 0 or less, or a colour of 0, skips that style, and with both skipped the
     * result is a plain copy. Example: "30 off 12.5" with proportion 1.5 enlarges "30" and "12.5".
     */
    private static Spannable styleNumbers(CharSequence text, float proportion, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Matcher matcher = NUMBER.matcher(builder);
        while (matcher.find()) {
            if (proportion > 0) {
                builder.setSpan(new RelativeSizeSpan(proportion), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (color != 0) {
                builder.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static SpannableString colorNumbers(Context context, CharSequence text, int color) {
        // Copies the result into a SpannableString; the other helpers return the builder itself.
        return new SpannableString(styleNumbers(text, 0, color));
    }

    public static Spannable colorNumbersMain(Context context, CharSequence text) {
        return styleNumbers(text, 0, MAIN_COLOR);
    }

    public static Spannable proportionNumbers(Context context, CharSequence text, float proportion) {
        // Numbers keep their colour and are only scaled.
        return styleNumbers(text, proportion, 0);
    }

    public static Spannable proportionAndColorNumbers(Context context, CharSequence text, float proportion, int color) {
        return styleNumbers(text, proportion, color);
    }
}

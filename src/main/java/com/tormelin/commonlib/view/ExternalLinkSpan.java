package com.tormelin.commonlib.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 文本中的链接：点击时交给监听器处理；可指定链接颜色（0 为沿用文字颜色）
 */
public class ExternalLinkSpan extends ClickableSpan {

    private final String url;
    private final OnLinkClickListener listener;
    private final int color;

    public ExternalLinkSpan(String url, OnLinkClickListener listener, int color) {
        this.url = url;
        this.listener = listener;
        this.color = color;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Offset of the text this span was built on inside the text it finally sits in (e.g. after
     * being appended behind other text). Span positions themselves are kept by the Spannable;
     * this only records the shift for callers that map positions back to the link text.
     */
    private int startOffset;

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public int getStartOffset() {
        return startOffset;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onLinkClick(url, widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (color != 0) {
            ds.setColor(color);
        }
        ds.setUnderlineText(false);
    }

    public interface OnLinkClickListener {
        void onLinkClick(String url, View view);
    }
}

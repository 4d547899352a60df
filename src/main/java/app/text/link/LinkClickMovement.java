/*
 * Routes taps on clickable spans in a TextView to a listener first, and to the span's own onClick
 * only when the listener declines. A press selects the touched span's range. On release, the
 * span's URL, or for platform text-classifier links the text the span covers, is offered to
 * onUrlClick, and a true return means the tap was taken. Touches outside any span, and all other
 * actions, fall through to LinkMovementMethod.
 */
package app.text.link;

import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.textclassifier.TextLinks;
import android.widget.TextView;

import com.tormelin.commonlib.view.ExternalLinkSpan;

/**
 * 点击链接时先交给监听器处理，未处理时再执行链接自身的点击
 */
public class LinkClickMovement extends LinkMovementMethod {

    public interface UrlClickListener {
        boolean onUrlClick(String url);
    }

    private UrlClickListener listener;

    public LinkClickMovement(UrlClickListener listener) {
        this.listener = listener;
    }

    /**
     * Offers URLSpan and ExternalLinkSpan URLs to the listener. Any other span type, or a null
     * listener, returns false, and the caller then runs onClick.
     */
    private boolean shouldHandleLink(TextView widget, ClickableSpan link) {
        if (link instanceof URLSpan) {
            URLSpan urlSpan = (URLSpan) link;
                    if (listener != null && listener.onUrlClick(urlSpan.getURL())) {
                return true;
            }
        }
        if (link instanceof ExternalLinkSpan) {
            ExternalLinkSpan externalLinkSpan = (ExternalLinkSpan)link;
            if (listener != null && listener.onUrlClick(externalLinkSpan.getUrl())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Maps view coordinates to layout coordinates. With left padding 20, top padding 10
            // and scrollY 30, a touch at (120, 50) lands at (100, 70).
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width query returns every ClickableSpan covering the offset; when spans
            // overlap, only the first is used.
            ClickableSpan[] link = buffer.getSpans(off, off,
                    ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    ClickableSpan clickableSpan = link[0];
                    // TextLinks.TextLinkSpan exists only from API 28, so the check is
                    // version-guarded; before that, every span takes the URL route.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (clickableSpan instanceof TextLinks.TextLinkSpan) {
                            TextLinks.TextLinkSpan textLinkSpan = (TextLinks.TextLinkSpan) clickableSpan;

                            // Offers the linked text covered by the span to the listener. If the
                            // listener does not take it, the span's onClick runs here and the
                            // generic handling below is skipped.
                            if (listener != null && listener.onUrlClick(buffer.subSequence(
                                    buffer.getSpanStart(textLinkSpan), buffer.getSpanEnd(textLinkSpan)).toString())) {
                                return true;
                            } else {
                                // 没有处理
                                clickableSpan.onClick(widget);
                                return true;
                            }
                        }

                        // Reached only for spans that are not a TextLinkSpan.
                        if (shouldHandleLink(widget, clickableSpan)) {
                            return true;
                        } else {
                            // 没有处理
                            clickableSpan.onClick(widget);
                        }
                    } else {
                        if (shouldHandleLink(widget, clickableSpan)) {
                            return true;
                        } else {
                            // 没有处理
                            clickableSpan.onClick(widget);
                        }
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // A press highlights the span's whole range as the text selection.
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                // Consumes the event whenever a span is under the touch, so the parent method
                // never sees it, including after onClick has run.
                return true;
            } else {
                // A touch off any span clears a selection left by an earlier press, then the
                // default handling runs.
                Selection.removeSelection(buffer);
            }

        }

        return super.onTouchEvent(widget, buffer, event);
    }
}

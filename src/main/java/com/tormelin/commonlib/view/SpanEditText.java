/*
 * Edit text that removes an image span and the characters under it in one backspace. It also turns
 * every paste into a plain-text paste.
 */
package com.tormelin.commonlib.view;

import android.content.Context;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 可含图片（表情）的输入框：删除时整块删除图片
 */
public class SpanEditText extends AppCompatEditText {

    public SpanEditText(Context context) {
        super(context);
    }

    public SpanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            Editable text = getText();
            // Only a collapsed cursor (start equals end) after position 0 is handled here. With a
            // selection, or at position 0, the normal delete runs.
            int end = getSelectionStart();
            if (text != null && end == getSelectionEnd() && end > 0) {
                for (ImageSpan span : text.getSpans(end - 1, end, ImageSpan.class)) {
                    // The span must end exactly at the cursor. Example: an image span over 3..4
                    // with the cursor at 4 deletes characters 3..4. A span that continues past the
                    // cursor is left to the default key handling.
                    if (text.getSpanEnd(span) == end) {
                        int start = text.getSpanStart(span);
                        text.removeSpan(span);
                        text.delete(start, end);
                        // Returning true consumes the key, so the default handler does not delete
                        // one more character.
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 粘贴时只保留文字
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && getText() != null) {
            // Rerouting to pasteAsPlainText drops styling from the clipboard, so pasted text
            // arrives without spans.
            return super.onTextContextMenuItem(android.R.id.pasteAsPlainText);
        }
        return super.onTextContextMenuItem(id);
    }
}

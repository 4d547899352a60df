/*
 * Input filter that never changes the typed text and only records facts about each edit: whether
 * the inserted text equals the current clipboard text, and where the cursor should land
 * afterwards. Once an insert matches the clipboard, pasting stays true and cursor tracking stops
 * until the caller clears it with setPasting(false). setSkipNext lets exactly one edit through
 * untracked. The caller reads isPasting and getCursorPosition after the edit.
 */
package com.tormelin.commonlib.smiley;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.Spanned;

import com.tormelin.commonlib.utils.Logger;

public class ClipboardInputFilter implements InputFilter {
    private boolean skipNext = false;
    private boolean pasting = false;
    private int cursorPosition;

    private ClipboardManager clipboard;

    public ClipboardInputFilter(Context context) {
        super();
        clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public boolean isSkipNext() {
        return skipNext;
    }

    public boolean isPasting() {
        return pasting;
    }

    public int getCursorPosition() {
        return cursorPosition;
    }

    public void setSkipNext(boolean skipNext) {
        this.skipNext = skipNext;
    }

    public void setPasting(boolean pasting) {
        this.pasting = pasting;
    }

    public void setCursorPosition(int cursorPosition) {
        this.cursorPosition = cursorPosition;
    }

    @Override
    @SuppressWarnings("deprecation")
	public CharSequence filter(CharSequence src, int start, int end,
                               Spanned dst, int dstart, int dend) {
        try {
            // With an empty clipboard nothing can be a paste, so only the cursor is tracked; while
            // pasting is set, edits pass with no update at all.
            if (clipboard.getText() == null || pasting) {
                if (clipboard.getText() == null) {
                    cursorPosition = dstart + src.length();
                }
                return src;
            }
            if (skipNext) {
                skipNext = false;
                return src;
            }

            String paste = clipboard.getText().toString();
            if (src.toString().equals(paste)) {
                this.pasting = true;
                // The cursor goes just past the pasted text: pasting "abc" at dstart 5 gives 8.
                this.cursorPosition = dstart + paste.length();
                return src;
            } else {
                this.cursorPosition = dstart + src.length();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Under the InputFilter contract null accepts the original replacement, so the text ends
        // up as if src were returned; the branches differ only in the state they leave.
        return null;
    }

}

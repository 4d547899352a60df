/*
 * Reuses the base message dialog's title, message and optional cancel button, and supplies the
 * sneak-preview layout as its content view.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.View;

import com.tormelin.bookread.R;
import com.tormelin.frame.window.MessageDialog;

public class SneakPreviewDialog extends MessageDialog {
    public SneakPreviewDialog(Context context, String title, String message, boolean showCancelButton) {
        super(context, title, message, showCancelButton);
    }

    @Override
    protected View createContentView(Context context) {
        return View.inflate(context, R.layout.dialog_sneak_preview, null);
    }
}

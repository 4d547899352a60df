/*
 * Wraps a caller's view in a customDialog-styled dialog with no title and a transparent decor,
 * requesting the title feature before setting content, as required.
 */
package com.tormelin.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.tormelin.commonlib.R;

public class ViewContentDialog extends Dialog {

    public ViewContentDialog(Context context, View contentView) {
        super(context, R.style.customDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }
}

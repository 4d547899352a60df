package com.tormelin.bookread.common.view;

import android.content.DialogInterface;

/**
 * Asked before a button of an AlertDialog2 acts: false keeps the dialog open and its listener
 * uncalled (an input that is not yet valid, say).
 */
public interface AlertRequest {
    boolean onRequest(DialogInterface dialog, int whichButton);
}

/*
 * Delivers the confirm and cancel results of a read event to the hosting Context, but only when
 * that Context implements ReadEventListener. With any other context, including null, the call does
 * nothing.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;

public final class ReadEventDispatcher {

    public static void ignoreEvent(ReadEventListener listener, ReadEventInfo data) {
    }

    public static void notifyConfirm(Context context, ReadEventInfo data) {
        if (context instanceof ReadEventListener) {
            ((ReadEventListener) context).onConfirm(data);
        }
    }

    public static void notifyCancel(Context context, ReadEventInfo data) {
        if (context instanceof ReadEventListener) {
            ((ReadEventListener) context).onCancel2(data);
        }
    }

}

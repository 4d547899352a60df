/*
 * Receives the confirm and cancel results of a read event.
 */
package com.tormelin.bookread.text.readfile;

public interface ReadEventListener {
    void onConfirm(ReadEventInfo data);

    void onCancel2(ReadEventInfo data);
}

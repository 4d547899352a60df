/*
 * Static bridges for a raw CardEventListener. onAttachInflate casts to InflateHolder and calls
 * onItemClick, and onDetachInflate does the same for onItemExposed.
 */
package app.adapter;

import com.tormelin.frame.inflate.InflateHolder;

public final class InflateHolderHelper {
    public static void onInflateHolder(CardEventListener listener, InflateHolder holder) {
    }

    public static void onAttachInflate(CardEventListener listener, Object o) {
        listener.onItemClick((InflateHolder) o);
    }

    public static void onDetachInflate(CardEventListener listener, Object o) {
        listener.onItemExposed((InflateHolder) o);
    }
}

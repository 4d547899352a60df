/*
 * Static bridges for a raw RecycleHolderListener. The attach and detach methods cast an untyped
 * object to AbsRecycleViewHolder and forward it to onItemClick or onItemExposed.
 */
package app.adapter;

import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

public final class RecycleHolderHelper {
    public static void onHolderBound(RecycleHolderListener listener, AbsRecycleViewHolder holder) {
    }

    public static void onHolderAttached(RecycleHolderListener listener, AbsRecycleViewHolder holder) {
    }

    /**
     * Because the cast comes first, a non-holder argument throws ClassCastException before the
     * listener runs.
     */
    public static void onAttachHolder(RecycleHolderListener listener, Object o) {
        listener.onItemClick((AbsRecycleViewHolder) o);
    }

    public static void onDetachHolder(RecycleHolderListener listener, Object o) {
        listener.onItemExposed((AbsRecycleViewHolder) o);
    }
}

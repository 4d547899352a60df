/*
 * Maps the two DualCallback hooks onto RecyclerView holder events. onBegin becomes onItemClick and
 * onEnd becomes onItemExposed, each typed to the AbsRecycleViewHolder subclass VH.
 */
package app.adapter;

import app.callback.DualCallback;

import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

public interface RecycleHolderListener<D,VH extends AbsRecycleViewHolder<D>> extends DualCallback {

    void onItemClick(VH holder);

    void onItemExposed(VH holder);

    @Override
    @SuppressWarnings("unchecked")
    default void onBegin(Object o) {
        // The unchecked cast checks only against the erased bound AbsRecycleViewHolder, not
        // against the exact VH.
        onItemClick((VH) o);
    }

    @Override
    @SuppressWarnings("unchecked")
    default void onEnd(Object o) {
        onItemExposed((VH) o);
    }
}

/*
 * Adapts the two hooks of DualCallback to card events for InflateHolder views. onBegin is routed
 * to onItemClick and onEnd is routed to onItemExposed.
 */
package app.adapter;

import app.callback.DualCallback;

import com.tormelin.frame.inflate.InflateHolder;

public interface CardEventListener<D, VH extends InflateHolder<D>> extends DualCallback {
    void onItemClick(VH inflate);
    void onItemExposed(VH inflate);

    @Override
    @SuppressWarnings("unchecked")
    default void onBegin(Object o) {
        // The cast is erased to InflateHolder, so an argument of another type fails here with a
        // ClassCastException.
        onItemClick((VH) o);
    }

    @Override
    @SuppressWarnings("unchecked")
    default void onEnd(Object o) {
        onItemExposed((VH) o);
    }
}

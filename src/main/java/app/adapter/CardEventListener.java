package app.adapter;

import app.callback.DualCallback;

import com.tormelin.frame.inflate.InflateHolder;

/**
 * DualCallback is extended raw, so the begin and end hooks receive plain Object.
 */
public interface CardEventListener<D, VH extends InflateHolder<D>> extends DualCallback {
    void onInflateAttached(VH inflate);
    void onInflateDetached(VH inflate);

    @Override
      void onBegin(Object o);

    @Override
      void onEnd(Object o);
}

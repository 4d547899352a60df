package app.adapter;

import app.callback.DualCallback;

import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

/**
 * DualCallback is extended raw, so onBegin and onEnd take Object rather than D.
 */
public interface RecycleHolderListener<D,VH extends AbsRecycleViewHolder<D>> extends DualCallback {

    void onHolderBound(VH holder);

    void onHolderAttached(VH holder);

    @Override
      void onBegin(Object o);

    @Override
      void onEnd(Object o);
}

/*
 * RecyclerView holder variant that receives its presenter from the caller instead of having a
 * subclass build one. It reuses AsyncRecycleViewHolder.createWrappedView, calls the onStubReady
 * hook, and then attaches the stub to the presenter. Binding and refresh delegate to the
 * presenter. Click and exposure events from the presenter's holder are forwarded to an optional
 * listener, which always receives this holder. onComplete2 also reports exposure after dispatching
 * completion.
 */
package com.tormelin.zone.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.tormelin.analytics.CompleteCallback;
import com.tormelin.bookread.text.textpanel.Refreshable;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.inflate.BaseInflateView;
import com.tormelin.frame.inflate.InflateHolder;
import com.tormelin.unit.frame.R;

import app.adapter.CardEventListener;
import app.adapter.RecycleHolderListener;

public class AsyncRecycleViewHolder2<D, H extends BaseInflateView<D>> extends AbsRecycleViewHolder<D> implements Refreshable,
        CompleteCallback, CardEventListener<D, InflateHolder<D>> {
    private static final String TAG = "AsyncRecycleViewHolder2";
    @NonNull
    protected H presenter;
    private RecycleHolderListener<D, AsyncRecycleViewHolder2<D, H>> listener;

    public AsyncRecycleViewHolder2(Context context, @LayoutRes int layoutResId, int widthPx, int heightPx, @NonNull H presenter) {
        this(context, layoutResId, widthPx, heightPx, false, presenter);
    }

    public AsyncRecycleViewHolder2(Context context, @LayoutRes int layoutResId, int widthPx, int heightPx, boolean fillViewPort, @NonNull H presenter) {
        super(AsyncRecycleViewHolder.createWrappedView(context, layoutResId, widthPx, heightPx, fillViewPort));
        this.presenter = presenter;
        // The stub id R.id.content is assigned by createWrappedView.
        AsyncViewStub stub = (AsyncViewStub) findView(R.id.content);
        // The hook runs before attachStub, so the presenter is not yet attached to the stub at
        // this point.
        onStubReady(stub);
        this.presenter.attachStub(stub);
    }

    @Override
    public void bindData(D d, int pos) {
        presenter.bind(d, pos);
    }

    protected void onStubReady(AsyncViewStub stub) {

    }

    public void setSize(int w, int h) {
        applySize(w, h, 0, 0);
    }

    /**
     * When the item view has no params, new FrameLayout params are created and set. Otherwise the
     * existing params are changed in place.
     */
    public void applySize(int w, int h, int minW, int minH) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();

        if (null == params) {
            params = new FrameLayout.LayoutParams(w, h);
            itemView.setLayoutParams(params);
        } else {
            params.width = w;
            params.height = h;
        }

        // Values of zero or less leave the current minimum untouched; setSize passes 0, 0, so it
        // never changes the minimums.
        if (minW > 0) {
            itemView.setMinimumWidth(minW);
        }

        if (minH > 0) {
            itemView.setMinimumHeight(minH);
        }
    }

    public int getCount() {
        return presenter.getCount();
    }

    public H getPresenter() {
        return presenter;
    }

    public void setClipFlags(boolean clipToPadding, boolean clipChildren) {
        AsyncRecycleViewHolder.setClipFlags(itemView, clipToPadding, clipChildren);
    }

    public void setListener(RecycleHolderListener<D, AsyncRecycleViewHolder2<D, H>> listener) {
        this.listener = listener;
    }

    @CallSuper
    @Override
    public void onComplete2() {
        presenter.dispatchComplete();
        if (null != this.listener) {
            this.listener.onItemExposed(this);
        }
    }

    @Override
    public void onItemClick(InflateHolder<D> holder) {
        if (null != listener) {
            listener.onItemClick(this);
        }
    }

    @Override
    public void onItemExposed(InflateHolder<D> holder) {
        if (null != listener) {
            listener.onItemExposed(this);
        }
    }

    @CallSuper
    @Override
    public void refresh() {
        presenter.dispatchRefresh();
    }
}

/*
 * Base RecyclerView holder whose item view is a FrameLayout wrapping an AsyncViewStub for the
 * given layout. Construction happens in a fixed order: the wrapped view is built in the super
 * call, the onViewCreated hook runs, and then the subclass's createHolder receives the stub found
 * by R.id.content. refresh and onComplete2 forward to that presenter. The static builders let
 * other holders create the same wrapped view without subclassing this one.
 */
package com.tormelin.zone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.tormelin.analytics.CompleteCallback;
import com.tormelin.bookread.text.textpanel.Refreshable;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.inflate.InflateHolder;
import com.tormelin.unit.frame.R;

public abstract class AsyncRecycleViewHolder<D, H extends InflateHolder<?>> extends AbsRecycleViewHolder<D>
        implements Refreshable, CompleteCallback {
    @NonNull
    protected H presenter;

    public AsyncRecycleViewHolder(Context context, @LayoutRes int layoutResId) {
        // WRAP_CONTENT is nonzero, so createWrappedView applies it as the stub's height instead of
        // leaving the default height.
        this(context, layoutResId, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract H createHolder(AsyncViewStub viewStub);

    public AsyncRecycleViewHolder(Context context, @LayoutRes int layoutResId, int heightPx) {
        this(context, layoutResId, heightPx, false);
    }

    public AsyncRecycleViewHolder(Context context, @LayoutRes int layoutResId, int width, int heightPx) {
        this(context, layoutResId, width, heightPx, false);
    }

    public AsyncRecycleViewHolder(Context context, @LayoutRes int layoutResId, int heightPx,
                                  boolean fillViewPort) {
        // A width of 0 tells createWrappedView to keep the stub's default width.
        this(context, layoutResId, 0, heightPx, fillViewPort);
    }

    public AsyncRecycleViewHolder(Context context, @LayoutRes int layoutResId, int width, int heightPx,
                                  boolean fillViewPort) {
        super(createWrappedView(context, layoutResId, width, heightPx, fillViewPort));

        // This hook runs before presenter is assigned, so overrides must not use presenter.
        onViewCreated((ViewGroup) itemView);

        // The cast relies on createWrappedView having given the stub the id R.id.content.
        presenter = createHolder((AsyncViewStub) findView(R.id.content));
    }

    public static View createWrappedView(Context context, @LayoutRes int layoutResId, int width, int heightPx,
                                         boolean fillViewPort) {
        FrameLayout frameLayout = new FrameLayout(context);

        View adView = new AsyncViewStub(context, layoutResId);
        adView.setId(R.id.content);

        frameLayout.addView(adView);

        // addView without params gives the stub default FrameLayout params, so this value is not
        // null here.
        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        // Zero means "leave unchanged", so an explicit size of 0 px cannot be requested through
        // these arguments.
        if (heightPx != 0) {
            layoutParams.height = heightPx;
        }
        if (width != 0) {
            layoutParams.width = width;
        }

        // The outer frame always matches the parent's width; it also matches the parent's height
        // only when fillViewPort is true.
        frameLayout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        fillViewPort ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        return frameLayout;
    }

    public static View createWrappedViewWithHeight(Context context,
                                                   @LayoutRes int layoutResId,
                                                   int height,
                                                   boolean fillViewPort) {
        return createWrappedView(context, layoutResId, 0, height, fillViewPort);
    }

    public static View createViewWithHeight(Context context, @LayoutRes int layoutResId,
                                            int height) {
        return createWrappedViewWithHeight(context, layoutResId, height, false);
    }

    public static View createView(Context context, @LayoutRes int layoutResId) {
        return createViewWithHeight(context, layoutResId, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void onViewCreated(@NonNull ViewGroup wrappedView) {

    }

    /**
     * Views that are not ViewGroups are ignored without any effect.
     */
    public static void setClipFlags(View v, boolean clipToPadding, boolean clipChildren) {
        if (v instanceof ViewGroup) {
            ViewGroup c = (ViewGroup) v;
            c.setClipToPadding(clipToPadding);
            c.setClipChildren(clipChildren);
        }
    }

    @Override
    @CallSuper
    public void refresh() {
        // Overrides must call super, or the presenter never receives the refresh.
        presenter.dispatchRefresh();
    }

    @CallSuper
    @Override
    public void onComplete2() {
        // As with refresh, an override that skips super stops completion from reaching the
        // presenter.
        presenter.dispatchComplete();
    }
}

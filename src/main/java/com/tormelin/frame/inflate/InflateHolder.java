/*
 * Holds either a stub or a ready view, plus the bound data and position. bind is the main entry:
 * it inflates through tryInflate when hasData is true, runs onViewCreated once through
 * ensureCreated, sets visibility, then calls onBind and onExposed, or onReset when there is no
 * data. Several protected hooks are chains of forwarding defaults (onBind to bindData, hasData to
 * shouldShow), so a subclass may override any one link. Each inflated holder registers with its
 * activity's InflateTracker, which later drives onResume, onPause and onViewDestroyed.
 */
package com.tormelin.frame.inflate;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.ActivityUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.BaseActivity;

/**
 * 数据驱动的延迟加载视图：有数据时才加载 AsyncViewStub 的布局，加载后回调 onViewCreated，
 * 每次绑定回调 onBind，数据为空时隐藏
 */
public abstract class InflateHolder<D> {

    protected AsyncViewStub viewStub;
    protected View view;
    protected D data;
    private int position;
    /**
     * Keeps onViewCreated to one run, however many of bind, getView and onInflate reach
     * ensureCreated.
     */
    private boolean viewCreated;

    public InflateHolder() {
    }

    public InflateHolder(AsyncViewStub viewStub) {
        this.viewStub = viewStub;
    }

    /**
     * 直接使用已有的视图（无占位）；onViewCreated 推迟到第一次绑定或取视图时，此时子类已构造完成
     */
    public InflateHolder(View view) {
        // A stub passed here stays a stub, so its layout is inflated later just as with the stub
        // constructor.
        if (view instanceof AsyncViewStub) {
            this.viewStub = (AsyncViewStub) view;
        } else {
            this.view = view;
        }
    }

    private void ensureCreated() {
        // With no view yet this does nothing and the flag stays false, so creation happens on
        // whichever call first finds a view.
        if (view != null && !viewCreated) {
            viewCreated = true;
            onViewCreated(view);
        }
    }

    public void attachStub(AsyncViewStub stub) {
        this.viewStub = stub;
    }

    /**
     * 提前在主线程空闲时加载布局，加载后保持隐藏直到有数据
     */
    protected void init() {
        // Nothing to do once a view exists or when there is no stub.
        if (view != null || viewStub == null) {
            return;
        }
        viewStub.inflateAsync(new AsyncViewStub.OnInflateListener() {
            @Override
            public void onInflate(AsyncViewStub stub, View inflated) {
                // bind may have inflated synchronously before this task ran; the stub then hands
                // back its cached view and the callback is skipped.
                if (view == null) {
                    InflateHolder.this.onInflate(inflated);
                    // Hides the new view until hasData(data) is true.
                    updateVisibility();
                }
            }
        });
    }

    protected void initHolder() {
        init();
    }

    /**
     * 立即加载布局
     */
    protected void tryInflate() {
        if (view == null && viewStub != null) {
            // The stub's inflate throws without a parent or layout id, and that propagates out of
            // bind.
            onInflate(viewStub.inflate());
        }
    }

    private void onInflate(View inflated) {
        view = inflated;
        Activity activity = ActivityUtils.getActivity(inflated.getContext());
        // Only a view whose context ActivityUtils maps to an Activity is tracked; others get no
        // lifecycle calls from InflateTracker.
        if (activity != null) {
            InflateTracker.obtain(activity).add(this);
        }
        ensureCreated();
    }

    public void setData(D data) {
        // setData, bind(D) and bindData(D) all reuse the last stored position.
        bind(data, position);
    }

    public void bind(D data) {
        bind(data, position);
    }

    public void bindData(D data) {
        bind(data, position);
    }

    /**
     * 绑定数据：需要时加载布局，按 hasData 切换可见性，可见时回调 onBind
     */
    public void bind(D data, int position) {
        this.data = data;
        this.position = position;
        // Example: null data with a stub that is not yet inflated skips inflation, so the stub
        // stays as it is and only onReset runs.
        boolean visible = hasData(data);
        if (visible) {
            tryInflate();
        }
        // Also creates a view given to the constructor, on the first bind.
        ensureCreated();
        updateVisibility();
        // With no data the bind hooks are skipped, so onBind only sees data that hasData accepts.
        if (!visible) {
            onReset();
            return;
        }
        onBind(view, data);
        onExposed();
    }

    /**
     * 按当前数据显示或隐藏视图
     */
    protected void updateVisibility() {
        if (view != null) {
            view.setVisibility(hasData(data) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 布局加载完成，只执行一次
     */
    protected void onViewCreated(@NonNull View view) {
        onInflated(view);
        bindClickListener(view);
    }

    protected void onInflated(@NonNull View view) {
        onViewInflated(view);
    }

    protected void onViewInflated(@NonNull View view) {
        initView(view);
    }

    protected void initView(@NonNull View view) {
    }

    protected void initView() {
    }

    protected void bindClickListener(@NonNull View root) {
    }

    protected void onBind(View view, D data) {
        bindContent(view, data);
    }

    protected void bindContent(View contentView, D data) {
        onBindData(contentView, data);
    }

    protected void onBindData(View contentView, D data) {
        bindData(contentView, data);
    }

    protected void bindData(View root, D data) {
    }

    /**
     * 视图显示后调用
     */
    protected void onExposed() {
        onExposure();
    }

    public void onExposure() {
    }

    /**
     * 数据为空、视图隐藏时调用
     */
    protected void onReset() {
        onHidden();
    }

    protected void onHidden() {
    }

    protected boolean hasData(D data) {
        return isContentValid(data);
    }

    protected boolean isContentValid(D data) {
        return isDataValid(data);
    }

    protected boolean isDataValid(D data) {
        return shouldShow(data);
    }

    protected boolean shouldShow(D data) {
        return data != null;
    }

    /**
     * 用当前数据重新绑定
     */
    protected void refresh() {
        rebind();
    }

    protected void rebind() {
        // Null data makes this a no-op; non-null data is bound again at the stored position.
        if (data != null) {
            bind(data, position);
        }
    }

    public void dispatchRefresh() {
        refresh();
    }

    /**
     * 日夜模式切换后调用
     */
    protected void onNightModeChanged() {
        refresh();
    }

    public void dispatchComplete() {
    }

    public int getCount() {
        // Uses the same hasData check that decides visibility.
        return hasData(data) ? 1 : 0;
    }

    /** Seconds left on the holder's countdown; 0 when it shows none. */
    public int getLeftTime() {
        return 0;
    }

    public View getView() {
        // Creates a view given to the constructor first, so callers get it set up; before
        // inflation the result is null.
        ensureCreated();
        return view;
    }

    /** The inflated root, or before it is inflated the stub that holds its place. */
    public View getContentView() {
        return view != null ? view : viewStub;
    }

    /** Same as {@link #getView()}: the holder's inflated root view. */
    public View getRootView() {
        return getView();
    }

    public D getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    public Context getContext() {
        // Falls back to the stub before inflation; null when neither is set.
        if (view != null) {
            return view.getContext();
        }
        return viewStub == null ? null : viewStub.getContext();
    }

    public boolean isInflated() {
        return view != null;
    }

    public boolean isVisible() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public boolean isShowing() {
        return isVisible();
    }

    protected boolean isDayMode() {
        return ReadSettings.getInstance().isDayMode();
    }

    protected boolean isActivityResumed() {
        // False unless the context leads to a BaseActivity that reports it is resumed.
        Activity activity = ActivityUtils.getActivity(getContext());
        return activity instanceof BaseActivity && ((BaseActivity) activity).isResume();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onViewDestroyed() {
        // InflateTracker.release calls onViewDestroyed, so release is reached on activity
        // teardown.
        release();
    }

    /**
     * 视图销毁后放开持有的内容
     */
    public void release() {
    }
}

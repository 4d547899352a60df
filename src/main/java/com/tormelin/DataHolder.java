/*
 * Splits ViewStubHolder's hooks into chains of overridable steps. onInflated goes to
 * onViewInflated and then initView, onBind goes to onBindData and then bindData, and hasData goes
 * to isDataValid, which accepts any non-null data. The first hook of each chain is final, so
 * subclasses override the later steps.
 */
package com.tormelin;

import android.view.View;
import android.view.ViewStub;

import com.tormelin.common.ViewStubHolder;

/**
 * 由 ViewStub 延迟加载的视图：数据有效时才加载，加载后回调 onViewInflated，每次绑定回调 onBindData
 */
public abstract class DataHolder<D> extends ViewStubHolder<D> {

    public DataHolder(ViewStub viewStub) {
        super(viewStub);
    }

    @Override
    protected final void onInflated(View view) {
        onViewInflated(view);
    }

    protected void onViewInflated(View view) {
        initView(view);
    }

    protected void initView(View view) {
    }

    @Override
    protected final void onBind(View view, D data) {
        onBindData(view, data);
    }

    protected void onBindData(View view, D data) {
        bindData(view, data);
    }

    protected void bindData(View view, D data) {
    }

    @Override
    protected boolean hasData(D data) {
        return isDataValid(data);
    }

    protected boolean isDataValid(D data) {
        return data != null;
    }
}

/*
 * Adds no behaviour; both constructors forward to InflateHolder, one leaving viewStub null until
 * attachStub.
 */
package com.tormelin.frame.inflate;

/**
 * 列表条目中延迟加载的内容视图
 */
public abstract class BaseInflateView<D> extends InflateHolder<D> {

    public BaseInflateView() {
    }

    public BaseInflateView(AsyncViewStub viewStub) {
        super(viewStub);
    }
}

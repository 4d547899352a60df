/*
 * Base for lazily inflated holders that relay their state to one PageContentView.ViewStateListener
 * set through setUpdateListener. Visibility changes and finish events pass straight to that
 * listener, a reset of the holder is also reported as a finish, and the completion callback
 * triggers an exposure check. Subclasses may override canShowExtraItem, onAttachContainer and
 * onDetachView, whose defaults return false or do nothing.
 */
package com.tormelin.bookread.text.readfile;

import android.view.ViewGroup;

import com.tormelin.analytics.CompleteCallback;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.inflate.InflateHolder;

public abstract class AbstractUpdatableView<D> extends InflateHolder<D> implements CompleteCallback, PageContentView.ViewStateListener {

    /**
     * Null until setUpdateListener is called; each forwarding method checks it, so events raised
     * before then are dropped.
     */
    protected PageContentView.ViewStateListener updateListener;


    public AbstractUpdatableView(AsyncViewStub viewStub) {
        super(viewStub);
    }

    public boolean canShowExtraItem() {
        return false;
    }

    public void onAttachContainer(ViewGroup container) {
    }

    public void onDetachView() {

    }

    @Override
    public void onVisibilityChanged(boolean mayInterrupt) {
        if (this.updateListener != null) {
            this.updateListener.onVisibilityChanged(mayInterrupt);
        }
    }

    @Override
    public void onFinished() {
        // Finishing is forwarded to the listener as a finish event.
        if (this.updateListener != null) {
            this.updateListener.onFinished();
        }
    }

    /**
     * The holder's layout is done: its exposure is checked then.
     */
    @Override
    public void onComplete2() {
        onExposure();
    }

    public void setUpdateListener(PageContentView.ViewStateListener listener) {
        this.updateListener = listener;
    }

    @Override
    protected void onReset() {
        if (this.updateListener != null) {
            this.updateListener.onFinished();
        }
    }
}

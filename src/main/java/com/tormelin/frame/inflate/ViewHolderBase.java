/*
 * Inflates the layout in the constructor with no parent, so the root's XML layout params are
 * dropped, then hands the view to InflateHolder, which defers onViewCreated to the first bind or
 * getView. closeListener links the holder to its host, and dismiss calls it only when one is
 * attached.
 */
package com.tormelin.frame.inflate;

import android.app.Activity;
import android.view.LayoutInflater;

/**
 * 直接由布局创建视图的 InflateHolder，供对话框等使用
 */
public abstract class ViewHolderBase<D> extends InflateHolder<D> {

    protected final Activity activity;
    protected ViewHolderListener closeListener;

    public ViewHolderBase(Activity activity, int layoutId) {
        super(LayoutInflater.from(activity).inflate(layoutId, null));
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 由承载的对话框设置，视图通过它请求关闭
     */
    public void attach(ViewHolderListener listener) {
        this.closeListener = listener;
    }

    /**
     * 请求承载的对话框关闭
     */
    public void dismiss() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onViewDestroyed() {
        // onDismissed runs before the base release, while the holder's state is still in place.
        onDismissed();
        super.onViewDestroyed();
    }

    /**
     * 承载的对话框视图销毁
     */
    protected void onDismissed() {
    }

    public interface ViewHolderListener {
        void onClose();
    }
}

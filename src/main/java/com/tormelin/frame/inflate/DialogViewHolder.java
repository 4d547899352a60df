/*
 * Adds no behaviour; ViewHolderBase's constructor inflates the layout at once.
 */
package com.tormelin.frame.inflate;

import android.app.Activity;

/**
 * 对话框内容的 ViewHolder
 */
public abstract class DialogViewHolder<D> extends ViewHolderBase<D> {

    public DialogViewHolder(Activity activity, int layoutId) {
        super(activity, layoutId);
    }
}

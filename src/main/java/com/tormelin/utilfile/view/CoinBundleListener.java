package com.tormelin.utilfile.view;

import android.content.Context;
import android.view.View;

/**
 * Shows one item on an already inflated view: bind keeps the item and updates the views from it.
 */
public abstract class CoinBundleListener<D> {
    private final View view;
    private D data;

    public CoinBundleListener(View view) {
        this.view = view;
    }

    public void bind(D data) {
        this.data = data;
        updateViews();
    }

    public D getData() {
        return data;
    }

    public Context getContext() {
        return view.getContext();
    }

    protected abstract void updateViews();
}

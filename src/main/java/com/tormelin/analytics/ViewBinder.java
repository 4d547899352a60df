/*
 * Binds one data item of type D onto a given view.
 */
package com.tormelin.analytics;

import android.view.View;

public interface ViewBinder<D> {
    void bind(View view, D data);
}

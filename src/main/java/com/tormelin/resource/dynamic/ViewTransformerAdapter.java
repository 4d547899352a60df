/*
 * Adapts a DynamicViewHandler to the Reword library's AbstractViewTransformer. It forwards the
 * attribute names, the view type and each transform call, with its attribute-to-ID map, to the
 * handler unchanged.
 */
package com.tormelin.resource.dynamic;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Set;

public class ViewTransformerAdapter<T extends View> extends dev.b3nedikt.reword.transformer.AbstractViewTransformer<T> {

    private DynamicViewHandler handler;

    public ViewTransformerAdapter(DynamicViewHandler handler) {
        this.handler = handler;
    }

    @Override
    @NonNull
    public Set<String> getAttributeNames() {
        return handler.getAttributeNames();
    }

    @Override
    public void transform(@NonNull T view, @NonNull Map<String, Integer> map) {
        handler.bindAttributes(view, map);
    }

    @Override
    @NonNull
    public Class<T> getViewType() {
        return handler.getViewClass();
    }
}

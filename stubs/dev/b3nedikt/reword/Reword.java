// Stand-in for Reword (dev.b3nedikt.reword:reword, not served by Maven Central): remembers the
// resource-backed attributes of each view as it is inflated (through RewordInterceptor) and, on
// reword, has the transformers apply them again to a view and all views below it.
package dev.b3nedikt.reword;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import dev.b3nedikt.reword.transformer.ViewTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class Reword {

    private static final List<ViewTransformer<?>> transformers = new ArrayList<>();
    private static final Map<View, Map<ViewTransformer<?>, Map<String, Integer>>> viewAttributes =
            Collections.synchronizedMap(new WeakHashMap<View, Map<ViewTransformer<?>, Map<String, Integer>>>());

    private Reword() {
    }

    public static synchronized void addViewTransformer(ViewTransformer<?> transformer) {
        transformers.add(transformer);
    }

    /** Records an inflated view's attributes and applies them. */
    static void onViewInflated(View view, AttributeSet attrs) {
        if (view == null || attrs == null) {
            return;
        }
        List<ViewTransformer<?>> snapshot;
        synchronized (Reword.class) {
            snapshot = new ArrayList<>(transformers);
        }
        Map<ViewTransformer<?>, Map<String, Integer>> found = new WeakHashMap<>();
        for (ViewTransformer<?> transformer : snapshot) {
            if (transformer.getViewType().isInstance(view)) {
                Map<String, Integer> attributes = transformer.extractAttributes(view, attrs);
                if (attributes != null && !attributes.isEmpty()) {
                    found.put(transformer, attributes);
                }
            }
        }
        if (!found.isEmpty()) {
            viewAttributes.put(view, found);
            apply(view, found);
        }
    }

    public static void reword(View view) {
        if (view == null) {
            return;
        }
        Map<ViewTransformer<?>, Map<String, Integer>> found = viewAttributes.get(view);
        if (found != null) {
            apply(view, found);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                reword(group.getChildAt(i));
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void apply(View view, Map<ViewTransformer<?>, Map<String, Integer>> found) {
        for (Map.Entry<ViewTransformer<?>, Map<String, Integer>> e : found.entrySet()) {
            ((ViewTransformer) e.getKey()).transform(view, e.getValue());
        }
    }
}

/*
 * Holds one nullable value that can be read and replaced; the no-argument constructor starts it at
 * null.
 */
package io.bidmachine.rendering.utils;

import androidx.annotation.Nullable;

public class ValueHolder<T> {
    @Nullable
    private T value;

    public ValueHolder() {
        this(null);
    }

    public ValueHolder(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T getValue() {
        return value;
    }

    public void setValue(@Nullable T value) {
        this.value = value;
    }
}

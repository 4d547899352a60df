/*
 * Gives an object a readable toString made of its name and its hex hash code.
 */
package io.bidmachine.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NamedObject {

    @NonNull
    private final String name;
    @Nullable
    private String cachedString;

    public NamedObject(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        // The text is built on the first call and cached, so any later change in hashCode is not
        // reflected.
        if (cachedString == null) {
            cachedString = name + " @" + Integer.toHexString(hashCode());
        }

        return cachedString;
    }
}

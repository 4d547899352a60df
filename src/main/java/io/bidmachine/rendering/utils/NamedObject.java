package io.bidmachine.rendering.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Carries a name and gives a toString of the name plus the hex hash code.
 */
public class NamedObject {

    @NonNull
    private final String name;
    @Nullable
    private String description;

    public NamedObject(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        // Built on the first call and cached, e.g. "loader @" followed by the hex hash.
        if (description == null) {
            description = name + " @" + Integer.toHexString(hashCode());
        }
        return description;
    }

}

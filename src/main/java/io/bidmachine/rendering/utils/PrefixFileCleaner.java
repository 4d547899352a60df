/*
 * Marks files for removal when their name starts with the given prefix.
 */
package io.bidmachine.rendering.utils;

import androidx.annotation.NonNull;

import java.io.File;

public class PrefixFileCleaner extends FileCleaner {

    @NonNull
    private final String prefix;

    public PrefixFileCleaner(@NonNull String prefix) {
        this.prefix = prefix;
    }

    @Override
    protected boolean shouldClean(@NonNull File file) {
        return FileUtils.hasNamePrefix(file, prefix);
    }
}

/*
 * Resources wrapper that answers text lookups from a StringResourceCache. Single strings and text
 * always come from the cache, with no fallback. Array lookups try the cache, report any exception,
 * and fall back to the wrapped resources when it gives null or fails.
 */
package com.tormelin.resource.dynamic;

import android.content.res.Resources;

import androidx.annotation.NonNull;

public class StringResources extends DynamicResources {

    private final StringResourceCache textRepository;

    public StringResources(Resources base, StringResourceCache textRepository) {
        super(base);
        this.textRepository = textRepository;
    }

    @NonNull
    @Override
    public String getString(int id) throws NotFoundException {
        // Goes through getText, so styled text loses its spans and becomes a plain String.
        return getText(id).toString();
    }

    @NonNull
    @Override
    public String[] getStringArray(int id) throws NotFoundException {

        String[] result = null;

        try {
            result = textRepository.getStringArray(id, base);
        } catch (Exception e) {
            DynamicTaskRunner.reportError(e);
        }

        // Null from the cache, or an exception caught above, means the packaged array is returned
        // instead.
        if (result != null) {
            return result;
        }

        return super.getStringArray(id);
    }

    @NonNull
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        return textRepository.getText(id, base);
    }

    @NonNull
    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        CharSequence[] result = null;
        try {
            result = textRepository.getCharSequenceArray(id, base);
        } catch (Exception e) {
            DynamicTaskRunner.reportError(e);
        }

        if (result != null) {
            return result;
        }

        return super.getTextArray(id);
    }
}

package annotation.view;

import annotation.Nullable2;

import android.view.View;

/**
 * 提供view
 */

public interface ViewProvider {
    /**
     * May return null, so callers must check the result.
     */
    @Nullable2
    public View getView();
}

/*
 * Interface for any object that can supply a View, which may be null.
 */
package annotation.view;

import androidx.annotation.Nullable;

import android.view.View;

/**
 * 提供view
 */

public interface ViewProvider {
    @Nullable
    public View getView();
}

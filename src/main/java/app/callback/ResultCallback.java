/*
 * Single-method callback whose delivered result may be null.
 */
package app.callback;

import androidx.annotation.Nullable;

public interface ResultCallback<D> {
    void onResult(@Nullable D t);
}

/*
 * Generic callback that delivers a nullable result together with a nullable resultOrder string.
 */
package app.response;

import androidx.annotation.Nullable;

public interface ResultCallback<Result> {
    void onResult(@Nullable Result resultReal, @Nullable String resultOrder);
}

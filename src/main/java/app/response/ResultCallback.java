package app.response;

import annotation.Nullable2;

/**
 * Receives the result and an optional order string. Either one may be null.
 */
public interface ResultCallback<Result> {
    void onResult(@Nullable2 Result resultReal, @Nullable2 String resultOrder);
}

/*
 * Shared constants: an empty string, an enabled flag, a scale, a retry count and a local base URL.
 */
package app.error;

import androidx.annotation.NonNull;

public class ErrorDefaults {
    @NonNull
    public static final String EMPTY_STRING = "";
    public static final boolean ENABLED = true;
    public static final float SCALE = 3.0f;
    public static final int RETRY_COUNT = 5;
    @NonNull
    public static final String BASE_URL = "https://localhost";
}

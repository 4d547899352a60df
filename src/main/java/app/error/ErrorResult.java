/*
 * Carries an error as an immutable pair of an integer category code (GENERIC 0 through DATA 7) and
 * a non-null message. Each of... factory fixes its own code, and NO_INTERNET is one shared preset.
 * ofThrowable folds an exception's class name and message into a GENERIC result.
 */
package app.error;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ErrorResult {

    public static final int GENERIC = 0;
    public static final int NO_NETWORK = 1;
    public static final int PARSE = 2;
    public static final int AUTH = 3;
    public static final int SERVER = 4;
    public static final int IO = 5;
    public static final int CANCELLED = 6;

    public static final int DATA = 7;

    @NonNull
    public static final ErrorResult NO_INTERNET = new ErrorResult(NO_NETWORK, "No internet connection");

    private final int code;

    @NonNull
    private final String message;

    public ErrorResult(int code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }

    @NonNull
    public static ErrorResult ofAuth(@NonNull String message) {
        return new ErrorResult(AUTH, message);
    }

    @NonNull
    public static ErrorResult ofCancelled(@NonNull String message) {
        return new ErrorResult(CANCELLED, message);
    }

    @NonNull
    public static ErrorResult ofServer(@NonNull String message) {
        return new ErrorResult(SERVER, message);
    }

    @NonNull
    public static ErrorResult ofGeneric(@NonNull String message) {
        return new ErrorResult(GENERIC, message);
    }

    @NonNull
    public static ErrorResult ofData(@NonNull String message) {
        return new ErrorResult(DATA, message);
    }

    @NonNull
    public static ErrorResult ofParse(@NonNull String message) {
        return new ErrorResult(PARSE, message);
    }

    @NonNull
    public static ErrorResult ofIo(@NonNull String message) {
        return new ErrorResult(IO, message);
    }

    @NonNull
    public static ErrorResult ofThrowable(@NonNull String message, @Nullable Throwable t) {
        // Builds "message - ClassName: detail" and drops ": detail" when the throwable's message
        // is empty. For example, ofThrowable("Load failed", new IOException("timeout")) gives
        // "Load failed - java.io.IOException: timeout" with code 0. A null t, or any throwable
        // raised while building the text, falls back to the bare message.
        if (t != null) {
            try {
                StringBuilder builder = new StringBuilder(message);
                builder.append(" - ");
                builder.append(t.getClass().getName());

                String t_message = t.getMessage();
                if (!TextUtils.isEmpty(t_message)) {
                    builder.append(": ");
                    builder.append(t_message);
                }
                return ErrorResult.ofGeneric(builder.toString());
            } catch (Throwable ignored) {

            }
        }
        return ErrorResult.ofGeneric(message);
    }

    public int getCode() {
        return this.code;
    }

    @NonNull
    public String getMessage() {
        return this.message;
    }

    @Override
    @NonNull
    public String toString() {
        // Formats as "(code) message", so ofAuth("Token expired") prints "(3) Token expired".
        return String.format("(%s) %s", this.code, this.message);
    }
}

/*
 * Redeclares the inherited method b with a non-null Throwable parameter, and asks overrides to
 * call super.
 */
package app.ads.callback;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import io.bidmachine.utils.j;

public interface ThrowableCallback extends j {

    @Override
    @CallSuper
    void b(@NonNull Throwable error) throws Throwable;
}

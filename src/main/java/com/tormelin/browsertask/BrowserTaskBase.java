/*
 * Common contract for browser tasks: an enabled flag and an optional label.
 */
package com.tormelin.browsertask;

import androidx.annotation.Nullable;

public interface BrowserTaskBase {

    boolean isEnabled();

    @Nullable
    String getLabel();
}

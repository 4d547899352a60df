package com.tormelin.browsertask;

import annotation.Nullable2;

/**
 * Shared base for task types; the label may be null.
 */
public interface BrowserTaskBase {

    boolean isEnabled();

    @Nullable2
    String getLabel();
}

package com.tormelin.maxadvertise;

import org.jetbrains.annotations.NotNull;

/**
 * @name 广告key
 *
 *
 */
public final class MaxAdKeys {

    /**
     * @name AppLovin sdk key
     */
    @NotNull
    private static final String maxSdkKeyName = "MAX_SDK_KEY";

}

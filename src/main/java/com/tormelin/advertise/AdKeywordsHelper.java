/*
 * Writes an ad keyword into a request Bundle under the AD_KEY_WORDS key, through one shared
 * instance. Any earlier value is replaced, and a null or empty keyword clears it.
 */
package com.tormelin.advertise;

import android.os.Bundle;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * (广告关键词处理)
 */
public final class AdKeywordsHelper {
    @NotNull
    public final static AdKeywordsHelper instance = new AdKeywordsHelper();

    private AdKeywordsHelper() {

    }

    /**
     * 准备关键词参数
     */
    public final void setKeywords(@Nullable String keyword, @Nullable Bundle bundle) {
        if (bundle == null) return;

        // Removing the key first means a null or empty keyword leaves no keyword from an earlier
        // request in a reused bundle.
        bundle.remove("AD_KEY_WORDS");
        if (keyword == null || keyword.length() == 0) {
            return;
        }

        bundle.putString("AD_KEY_WORDS", keyword);
    }
}

/*
 * Factory contract that makes a ParamBuilder for a given base URL.
 */
package com.tormelin.extend.data;

import org.jetbrains.annotations.NotNull;

public interface UrlBuilderFactory {

    @NotNull
    ParamBuilder create(@NotNull String baseUrl);
}

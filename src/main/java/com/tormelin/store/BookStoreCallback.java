/*
 * Single-method callback that receives a Response140 annotated as never null.
 */
package com.tormelin.store;

import com.tormelin.beandata.bookstore.Response140;

import org.jetbrains.annotations.NotNull;

public interface BookStoreCallback {
    void onResponse(@NotNull Response140 response140);
}

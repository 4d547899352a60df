/*
 * Serializable holder for one nullable page header; the header starts null and changes only
 * through setHeader, so callers check getHeader before use.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.io.Serializable;

public final class Response_5305 implements Serializable {

    @Nullable
    private WelfarePageHeaderVo header;

    @Nullable
    public final WelfarePageHeaderVo getHeader() {
        return this.header;
    }

    public final void setHeader(@Nullable WelfarePageHeaderVo header) {
        this.header = header;
    }
}

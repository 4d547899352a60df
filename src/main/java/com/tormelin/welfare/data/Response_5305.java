package com.tormelin.welfare.data;

import annotation.Nullable2;

import java.io.Serializable;

/**
 * Holder for the welfare page header; the header may be absent, so callers must handle a null
 * result.
 */
public final class Response_5305 implements Serializable {

    @Nullable2
    private WelfarePageHeaderVo header;

    @Nullable2
    public final WelfarePageHeaderVo getHeader() {
        return this.header;
    }

    public final void setHeader(@Nullable2 WelfarePageHeaderVo header) {
        this.header = header;
    }
}

/*
 * A Serializable response wrapper carrying one nullable WelfarePageVo; when the payload is absent,
 * getData returns null.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.io.Serializable;

public final class Response_5300 implements Serializable {
    @Nullable
    private WelfarePageVo data;

    @Nullable
    public final WelfarePageVo getData() {
        return this.data;
    }

    public final void setData(@Nullable WelfarePageVo data) {
        this.data = data;
    }
}

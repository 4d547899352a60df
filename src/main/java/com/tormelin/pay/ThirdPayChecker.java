/*
 * Reports, through a singleton, whether a list of payment info entries holds any entry whose code
 * is not 12; a null or empty list gives false.
 */
package com.tormelin.pay;

import androidx.annotation.Nullable;

import com.tormelin.beandata.response.ThirdPayInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ThirdPayChecker {

    private static final int DEFAULT_CODE = 12;

    @NotNull
    public static final ThirdPayChecker INSTANCE = new ThirdPayChecker();

    /**
     * 是否出现第三方支付渠道
     */
    public static /* synthetic */ boolean hasNonDefaultCode$default(ThirdPayChecker thirdPayChecker, ArrayList arrayList, int mask, Object handler) {
        // Bit 1 of mask replaces the given list with null, so the call then returns false; handler
        // is ignored.
        if ((mask & 1) != 0) {
            arrayList = null;
        }
        return thirdPayChecker.hasNonDefaultCode(arrayList);
    }

    private ThirdPayChecker() {
    }

    public final boolean hasNonDefaultCode(@Nullable List<ThirdPayInfo> arrayList) {
        if (arrayList != null && (!arrayList.isEmpty())) {
            // Stops at the first entry with a different code; each entry must be non-null.
            for (ThirdPayInfo thirdPayInfo : arrayList) {
                if (thirdPayInfo.code != 12) {
                    return true;
                }
            }
        }
        return false;
    }
}

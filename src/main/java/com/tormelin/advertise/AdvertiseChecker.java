/*
 * Static checks on whether an ad may be shown. Both ignore every argument and return true, so any
 * filter, including null, allows showing and counts as available.
 */
package com.tormelin.advertise;

import android.os.Bundle;

import java.util.List;

/**
 * Advertise 对象辅助函数。
 * 提供对 Advertise 的判断等等操作
 */
public final class AdvertiseChecker {
    public static boolean canShow(AdvertiseFilter filter,
                                  List advertiseList,
                                  AdvertiseApi advertiseApi,
                                  AdSdkType adSdkType,
                                  AdType adType,
                                  String type,
                                  Bundle bundle) {
        return true;
    }

    public static boolean isAvailable(AdvertiseFilter filter) {
        return true;
    }
}

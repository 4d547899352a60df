/*
 * Holds one process-wide RechargeActionProvider in a static field; register replaces any earlier
 * provider, null clears it, and the getter returns null until something has registered.
 */
package com.tormelin.commonlib.ndaction;

/**
 * 由上层注册的 ndaction 链接构造器，供下层生成充值链接
 */
public class NdActionRegistry {

    private static RechargeActionProvider rechargeActionProvider;

    public static void register(RechargeActionProvider provider) {
        rechargeActionProvider = provider;
    }

    public static RechargeActionProvider getRechargeActionProvider() {
        return rechargeActionProvider;
    }

    public interface RechargeActionProvider {
        String createUrl(int code, int id, int money, String shopItemId, String itemId,
                         String couponId, String paySource, String customData);
    }
}

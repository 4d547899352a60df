package com.fenberen.pay.base;

/**
 * Pay channels the app can start; the pay codes are mapped in PayInstanceManager.
 */
public enum PayWayType {
    NONE,
    GOOGLE_PAY,
    HUAWEI_PAY,
    ALI_PAY,
    WX_PAY
}

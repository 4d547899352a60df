package com.fenberen.pay.google.billing;

/**
 * Told when the pending in-app and subscription orders have been fixed.
 */
public interface ProcessInterface {
    void complete();
}

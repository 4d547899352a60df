package com.fenberen.pay.google.billing.local;

import java.util.Map;

/**
 * Reports a step of the Google pay path with its data.
 */
public interface GooglePayReporter {
    void reportPayPath(long position, Map<String, Object> extroInfo);
}

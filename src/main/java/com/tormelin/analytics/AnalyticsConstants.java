package com.tormelin.analytics;

/**
 * Holds no members and cannot be subclassed.
 */
public final class AnalyticsConstants {
}

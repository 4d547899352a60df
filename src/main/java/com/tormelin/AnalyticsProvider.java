package com.tormelin;

/**
 * Common type of the SDK component APIs found with ServiceLoader (analytics, Sensors, AppsFlyer,
 * location, messaging).
 */
public interface AnalyticsProvider {
}

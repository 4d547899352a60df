package com.tormelin.tracking;

/**
 * Final class with no fields or methods declared.
 */
public final class TrackingUtils {

}

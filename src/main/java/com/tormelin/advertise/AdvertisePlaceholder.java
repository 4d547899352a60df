/*
 * An empty final class with no members, state or behavior.
 */
package com.tormelin.advertise;

public final class AdvertisePlaceholder {
}

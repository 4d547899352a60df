/*
 * Empty final class with no members; it declares nothing to use.
 */
package com.tormelin.reader.ndaction.advertise;

public final class AdvertisePlaceholder {
}

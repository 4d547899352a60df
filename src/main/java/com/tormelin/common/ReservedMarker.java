/*
 * A final class with no fields or methods.
 */
package com.tormelin.common;

public final class ReservedMarker {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.tormelin.reader.suspension;

public final class SuspensionMarker {
}

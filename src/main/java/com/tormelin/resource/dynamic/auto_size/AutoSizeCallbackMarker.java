/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.tormelin.resource.dynamic.auto_size;

public final class AutoSizeCallbackMarker {
}

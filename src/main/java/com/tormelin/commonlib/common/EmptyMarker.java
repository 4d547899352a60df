/*
 * Declares no methods or constants and is package-private, so it is visible only within this
 * package.
 */
package com.tormelin.commonlib.common;

interface EmptyMarker {
}

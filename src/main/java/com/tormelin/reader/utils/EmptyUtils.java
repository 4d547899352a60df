/*
 * Declares an empty final class with no members.
 */
package com.tormelin.reader.utils;

public final class EmptyUtils {
}

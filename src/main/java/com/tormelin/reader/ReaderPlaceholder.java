/*
 * Declares an empty final class with no members or behavior.
 */
package com.tormelin.reader;

public final class ReaderPlaceholder {
}

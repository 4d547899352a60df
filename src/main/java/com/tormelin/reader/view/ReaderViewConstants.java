/*
 * Declares an empty final class with no members and no behavior.
 */
package com.tormelin.reader.view;

public final class ReaderViewConstants {
}

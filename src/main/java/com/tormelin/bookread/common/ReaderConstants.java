/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.tormelin.bookread.common;

public final class ReaderConstants
{
}

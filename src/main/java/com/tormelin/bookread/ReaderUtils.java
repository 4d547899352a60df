package com.tormelin.bookread;

/**
 * This utility class is empty and has no members.
 */
public final class ReaderUtils {

}

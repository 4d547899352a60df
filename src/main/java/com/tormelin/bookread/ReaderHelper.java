package com.tormelin.bookread;

/**
 * This class is empty and has no members.
 */
public class ReaderHelper {
}

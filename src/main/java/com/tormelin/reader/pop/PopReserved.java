/*
 * Declares PopReserved, an empty public class with no members.
 */
package com.tormelin.reader.pop;

public class PopReserved {
}

/*
 * Declares a final class that has no members.
 */
package com.tormelin.commonlib.common;

public final class CommonConstants {
}

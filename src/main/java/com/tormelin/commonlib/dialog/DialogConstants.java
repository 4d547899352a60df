/*
 * Declares DialogConstants, a final class with no fields or methods.
 */
package com.tormelin.commonlib.dialog;

public final class DialogConstants {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.tormelin.commonlib.utils;

public final class ReservedConstants {

}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.tormelin.common.recharge;

public final class RechargeUtils {
}

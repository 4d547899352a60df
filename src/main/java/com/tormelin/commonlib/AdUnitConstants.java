/*
 * Holds a shared key name for the ad unit type.
 */
package com.tormelin.commonlib;

public class AdUnitConstants {
    public static final String adUnitType = "ad_unit_type";
}

/*
 * Holds three public, mutable static URL strings that any code can read or reassign at runtime.
 */
package com.tormelin.common;

public class UrlConfig {

	public static String defaultUrl = "defaultURL";
	public static String defaultPayUrl = "defaultPayURL";
	public static String replaceUrl = "replaceURL";
}

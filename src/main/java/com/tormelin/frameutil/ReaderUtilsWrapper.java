/*
 * Exposes BundleUtils under this package by subclassing it without adding members.
 */
package com.tormelin.frameutil;

import com.tormelin.reader.utils.BundleUtils;

public class ReaderUtilsWrapper extends BundleUtils {
}

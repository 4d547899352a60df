/*
 * Declares an empty final helper class in the native share package.
 */
package com.tormelin.reader.share.nativead;

public final class NativeShareHelper {
}

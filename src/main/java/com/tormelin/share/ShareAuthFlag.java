/*
 * Marker annotation kept only in source, with no elements.
 */
package com.tormelin.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareAuthFlag {
}

/*
 * Source-only marker for int flag parameters, such as the flag arguments in ShareViewImpl.
 */
package com.tormelin.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareMediaFlag {
}

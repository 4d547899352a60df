/*
 * Annotation kept only in source code and absent at runtime.
 */
package io.bidmachine.rendering.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceRetainedMarker {
}

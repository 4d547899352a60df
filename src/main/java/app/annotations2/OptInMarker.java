/*
 * Kotlin opt-in marker kept at runtime, so code using declarations it marks must opt in
 * explicitly.
 */
package app.annotations2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;

@Retention(
   RetentionPolicy.RUNTIME
)
@RequiresOptIn(
   message = "This feature is experimental and requires explicit opt-in"
)
public @interface OptInMarker {
}

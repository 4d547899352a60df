/*
 * Marker annotation for classes only. It is recorded in the class file but not kept for runtime
 * reflection, and its Kotlin binary retention and class target make both languages treat it alike.
 */
package app.annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;


@Retention(
   RetentionPolicy.CLASS
)
@Target({ElementType.TYPE})
@kotlin.annotation.Retention(
   value = AnnotationRetention.BINARY
)
@kotlin.annotation.Target(
   allowedTargets = {AnnotationTarget.CLASS}
)
public @interface ClassOnlyMarker {
}

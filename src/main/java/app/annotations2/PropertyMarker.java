/*
 * Source-only annotation with an empty Java target list, so it cannot be written on any Java
 * declaration, while Kotlin may place it on properties only.
 */
package app.annotations2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;


@Retention(
   RetentionPolicy.SOURCE
)
@Target({})
@kotlin.annotation.Retention(
   value = AnnotationRetention.SOURCE
)
@kotlin.annotation.Target(
   allowedTargets = {AnnotationTarget.PROPERTY}
)
public @interface PropertyMarker {
}

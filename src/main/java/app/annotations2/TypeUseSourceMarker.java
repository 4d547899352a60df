/*
 * Type-use annotation discarded after compilation in both Java and Kotlin, so it informs only
 * tools and readers of the source, never the built classes.
 */
package app.annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;


@Retention(
   RetentionPolicy.SOURCE
)
@Target({ElementType.TYPE_USE})
@kotlin.annotation.Retention(
   value = AnnotationRetention.SOURCE
)
@kotlin.annotation.Target(
   allowedTargets = {AnnotationTarget.TYPE}
)
public @interface TypeUseSourceMarker {
}

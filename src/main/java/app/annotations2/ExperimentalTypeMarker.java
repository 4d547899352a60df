/*
 * Type-use annotation that exists only in source for both Java and Kotlin. Because it carries
 * OptInMarker, Kotlin code that uses this annotation must opt in explicitly.
 */
package app.annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;


@OptInMarker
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
public @interface ExperimentalTypeMarker {
}

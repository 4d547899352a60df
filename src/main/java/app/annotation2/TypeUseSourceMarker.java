/*
 * Marker for type uses that is discarded after compilation in both Java and Kotlin, with the
 * Kotlin target matching the Java type-use target.
 */
package app.annotation2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Target({ElementType.TYPE_USE})
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.TYPE)
public @interface TypeUseSourceMarker {
}

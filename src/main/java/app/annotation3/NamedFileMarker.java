/*
 * Kotlin file-level marker kept only in source. It carries a name and is marked as available since
 * Kotlin 1.2.
 */
package app.annotation3;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.MustBeDocumented;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({})
@MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.FILE)
@SinceKotlin(version = "1.2")
public @interface NamedFileMarker {
    // The element has no default, so every use must supply it, as in @file:NamedFileMarker(name =
    // ...).
    String name();
}

/*
 * Class marker retained at runtime, so code can check for it with
 * Class.isAnnotationPresent(RuntimeTypeMarker.class).
 */
package app.annotation3;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.MustBeDocumented;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * Both languages limit it to classes. The Kotlin side is marked as available since Kotlin 1.5.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.CLASS)
@SinceKotlin(version = "1.5")
public @interface RuntimeTypeMarker {
}

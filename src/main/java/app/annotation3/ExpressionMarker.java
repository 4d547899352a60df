/*
 * Kotlin-only marker for expressions, kept only in source.
 */
package app.annotation3;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * The empty Java target set forbids it on every Java declaration, so only Kotlin code can apply
 * it.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({})
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.EXPRESSION)
@SinceKotlin(version = "1.8")
public @interface ExpressionMarker {
}

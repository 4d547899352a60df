package app.annotation3;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.meta.KotlinDocumented;
import app.meta.KotlinRetention;
import app.meta.KotlinTarget;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * Source-only class marker, invisible in class files. SinceKotlin limits its Kotlin visibility to
 * API version 1.5.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@KotlinDocumented
@KotlinRetention(AnnotationRetention.SOURCE)
@KotlinTarget(allowedTargets = AnnotationTarget.CLASS)
@SinceKotlin(version = "1.5")
public @interface VersionOneFiveMarker {
}

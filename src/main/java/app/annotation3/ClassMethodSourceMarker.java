package app.annotation3;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.meta.KotlinDocumented;
import app.meta.KotlinRetention;
import app.meta.KotlinTarget;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * Source-only marker for classes, methods and constructors. Kotlin also allows property getters
 * and setters, and nothing survives compilation.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
@KotlinDocumented
@KotlinRetention(AnnotationRetention.SOURCE)
@KotlinTarget(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.CLASS})
public @interface ClassMethodSourceMarker {
}

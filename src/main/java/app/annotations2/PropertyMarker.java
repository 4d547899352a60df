package app.annotations2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

import app.meta.KotlinRetention;
import app.meta.KotlinTarget;

/**
 * An empty Java target list allows no Java use sites; Kotlin may apply it only to properties,
 * source only.
 */
@Retention(
   RetentionPolicy.SOURCE
)
@Target({})
@KotlinRetention(
   value = AnnotationRetention.SOURCE
)
@KotlinTarget(
   allowedTargets = {AnnotationTarget.PROPERTY}
)
public @interface PropertyMarker {
}

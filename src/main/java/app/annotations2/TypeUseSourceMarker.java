package app.annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

import app.meta.KotlinRetention;
import app.meta.KotlinTarget;

/**
 * Type uses only; kept in source and gone after compilation.
 */
@Retention(
   RetentionPolicy.SOURCE
)
@Target({ElementType.TYPE_USE})
@KotlinRetention(
   value = AnnotationRetention.SOURCE
)
@KotlinTarget(
   allowedTargets = {AnnotationTarget.TYPE}
)
public @interface TypeUseSourceMarker {
}

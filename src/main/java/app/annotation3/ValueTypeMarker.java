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
 * Class marker readable through runtime reflection, carrying one required string.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@KotlinDocumented
@KotlinRetention(AnnotationRetention.RUNTIME)
@KotlinTarget(allowedTargets = AnnotationTarget.CLASS)
public @interface ValueTypeMarker {
    /**
     * Named value, so callers may pass the string without the element name.
     */
    String value();
}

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
 * Field marker kept in class files but not readable through runtime reflection. Java and Kotlin
 * retention match.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
@KotlinDocumented
@KotlinRetention(AnnotationRetention.BINARY)
@KotlinTarget(allowedTargets = AnnotationTarget.FIELD)
public @interface FieldBinaryMarker {
}

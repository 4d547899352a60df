package app.annotations3;

import framework.QualifierHolder;
import framework.ValueSpec;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * Type-use qualifier whose holder names SupertypeQualifier, and which applies at LOWER_BOUND
 * locations.
 */
@QualifierHolder(SupertypeQualifier.class)
@ValueSpec(TypeUseLocation.LOWER_BOUND)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface LowerBoundTypeUse {
}

/*
 * Type-use qualifier at the bottom of the ReflectedTarget chain: it is a subtype of
 * ReflectedMethod, which is itself below ReflectedTarget.
 */
package app.annotations;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import app.annotations3.InheritedMarker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * Can be written explicitly only on type-variable and wildcard bounds; it has no elements, unlike
 * its parent ReflectedMethod.
 */
@SubtypeOf(ReflectedMethod.class)
@TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND
})
@InheritedMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ReflectedCall {
}

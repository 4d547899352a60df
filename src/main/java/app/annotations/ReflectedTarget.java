/*
 * Top qualifier of a three-level Checker Framework hierarchy, since its SubtypeOf list is empty;
 * ReflectedMethod sits below it and ReflectedCall below that.
 */
package app.annotations;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import app.annotations3.InheritedMarker;
import qualifiers.NestedMarker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * TargetLocations limits explicit use of this qualifier to lower and upper bounds of type
 * variables and wildcards; it is kept at runtime.
 */
@SubtypeOf({})
@TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND
})
@NestedMarker
@InheritedMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ReflectedTarget {
}

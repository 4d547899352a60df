/*
 * Top qualifier of its own Checker Framework hierarchy, as its supertype list is empty. It applies
 * by default to Void's upper and lower bounds, is kept at runtime, and is allowed on type uses and
 * type parameters.
 */
package quabelor;

import metaannotations.NestedMarker;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.DefaultFor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;

@SubtypeOf({})
@DefaultFor(value = { TypeUseLocation.UPPER_BOUND, TypeUseLocation.LOWER_BOUND }, types = Void.class)
@NestedMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface BoundsMarker {
}

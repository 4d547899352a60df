/*
 * Type-use qualifier whose empty SubtypeOf list gives it no supertype, making it the top of its
 * Checker Framework hierarchy; it also carries NestedMarker and RootMarker.
 */
package app.annotations3;

import framework.NestedMarker;
import org.checkerframework.framework.qual.SubtypeOf;
import framework.RootMarker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf({})
@NestedMarker
@RootMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface NonNullTypeUse {
}

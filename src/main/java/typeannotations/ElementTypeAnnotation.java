/*
 * Top Checker Framework qualifier, as it lists no supertypes, kept at runtime and declared for
 * type uses and type parameters.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.DefaultFor;

import org.checkerframework.framework.qual.TypeUseLocation;

@SubtypeOf({})
@TargetLocations({
		// Writing it explicitly is allowed only on declared lower and upper bounds, while the
		// default covers implicit lower bounds too.
		TypeUseLocation.EXPLICIT_LOWER_BOUND,
		TypeUseLocation.EXPLICIT_UPPER_BOUND})
@DefaultFor(TypeUseLocation.LOWER_BOUND)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ElementTypeAnnotation {
}

/*
 * Runtime-retained type-use qualifier placed below TypeTag in the Checker Framework hierarchy,
 * written only on type positions and type parameters.
 */
package app.typing;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * Explicit use is restricted to lower and upper bounds of type variables and wildcards; this
 * annotation is not marked Documented.
 */
@SubtypeOf(TypeTag.class)
@TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND,TypeUseLocation.EXPLICIT_UPPER_BOUND
})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface BoundedType {

}

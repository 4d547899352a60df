/*
 * Type-use qualifier directly below QualifierMarker in the Checker Framework hierarchy, so a
 * ClassTypeMarker type also counts as QualifierMarker and TypeMarker.
 */
package annotations3;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(QualifierMarker.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ClassTypeMarker
{
}

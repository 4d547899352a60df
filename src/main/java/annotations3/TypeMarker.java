/*
 * Top of the qualifier hierarchy, since SubtypeOf lists no supertypes; QualifierMarker and
 * ClassTypeMarker sit below it. It also carries the NestedMarker meta-annotation.
 */
package annotations3;

import qualifiers.NestedMarker;
import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf({})
@NestedMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeMarker
{
}

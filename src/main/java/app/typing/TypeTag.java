/*
 * Top qualifier of its hierarchy, since its SubtypeOf list is empty; its value defaults to an
 * empty array, and FieldSet fills it through fields.
 */
package app.typing;

import org.checkerframework.framework.qual.SubtypeOf;
import qualifiers.NestedMarker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf({})
@NestedMarker
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeTag {
    String[] value() default {};

}

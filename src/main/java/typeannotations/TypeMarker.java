/*
 * Root Checker Framework qualifier with no supertypes, also marked with NestedMarker and
 * InheritedMarker; kept at runtime and allowed on type uses and type parameters.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import metaannotations.NestedMarker;
import app.annotations3.InheritedMarker;
import org.checkerframework.framework.qual.SubtypeOf;

@SubtypeOf({})
@NestedMarker
@InheritedMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeMarker {
}

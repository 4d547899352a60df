/*
 * Type-use annotation tied to TypeMarker through the TypeLink meta-annotation, usable on type uses
 * and type parameters and kept at runtime.
 */
package annotations3;

import qualifiers.TypeLink;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@TypeLink(TypeMarker.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeAnnotationFor
{
}

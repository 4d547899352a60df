/*
 * Polymorphic qualifier for the TypeTag hierarchy; with no Retention given it defaults to CLASS
 * retention.
 */
package app.typing;

import org.checkerframework.framework.qual.PolymorphicQualifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@PolymorphicQualifier(TypeTag.class)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeMarker {

}

/*
 * Checker Framework qualifier that is a subtype of TypeUseMarker, kept at runtime and allowed only
 * on type uses.
 */
package quabelor;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(TypeUseMarker.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE_USE)
public @interface ElementMarker {
}

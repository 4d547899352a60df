/*
 * Root of a Checker Framework qualifier hierarchy, as it lists no supertypes, with ElementMarker
 * below it; runtime-retained, type uses only.
 */
package quabelor;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf({})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE_USE)
public @interface TypeUseMarker {
}

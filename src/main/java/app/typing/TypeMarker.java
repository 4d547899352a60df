package app.typing;

import qualifiers.PolymorphicFor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Has no Retention, so it gets class-file retention, not runtime.
 */
@PolymorphicFor(TypeTag.class)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeMarker {

}

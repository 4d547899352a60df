package annotations3;

import qualifiers.Marker;
import qualifiers.Qualified;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime and allowed on methods and constructors; value must always be given.
 */
@Marker
@Qualified(qualifier = QualifierMarker.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface MethodTag
{
    // Required, since no default is declared.
    String[] value();
}

package annotations3;

import qualifiers.Marker;
import qualifiers.QualifiedBy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime for methods and constructors; both members are required.
 */
@QualifiedBy(qualifier = QualifierMarker.class)
@Marker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface MethodExpectation
{
    // Required array, since no default is declared.
    String[] expression();

    boolean result();

    // Holds several expectations on one element; it must be written explicitly, as
    // MethodExpectation has no @Repeatable.
    @QualifiedBy(qualifier = QualifierMarker.class)
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @interface MethodExpectations
    {
        MethodExpectation[] value();
    }
}

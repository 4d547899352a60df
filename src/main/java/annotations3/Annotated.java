/*
 * Checker Framework precondition for methods and constructors: each expression string in value
 * must carry the QualifierMarker qualifier before a call. The nested Annotations type groups
 * several such preconditions on one element, and both are kept at runtime.
 */
package annotations3;

import org.checkerframework.framework.qual.PreconditionAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@PreconditionAnnotation(qualifier = QualifierMarker.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Annotated
{
    String[] value();

    @PreconditionAnnotation(qualifier = QualifierMarker.class)
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @interface Annotations
    {
        Annotated[] value();
    }
}

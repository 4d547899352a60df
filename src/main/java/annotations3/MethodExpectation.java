/*
 * Conditional postcondition for methods and constructors: when the method returns the boolean
 * given in result, every expression listed in expression has the QualifierMarker qualifier
 * afterwards. Overriding methods inherit it through InheritedAnnotation, and the nested
 * MethodExpectations type holds several on one element.
 */
package annotations3;

import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.ConditionalPostconditionAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ConditionalPostconditionAnnotation(qualifier = QualifierMarker.class)
@InheritedAnnotation
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface MethodExpectation
{
    String[] expression();

    boolean result();

    @ConditionalPostconditionAnnotation(qualifier = QualifierMarker.class)
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @interface MethodExpectations
    {
        MethodExpectation[] value();
    }
}

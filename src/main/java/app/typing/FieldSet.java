/*
 * Checker Framework postcondition for methods and constructors: after the annotated code returns,
 * each expression in value carries the TypeTag qualifier. Overriding methods inherit it, and it
 * can be repeated through FieldSetContainer.
 */
package app.typing;

import org.checkerframework.framework.qual.QualifierArgument;
import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.PostconditionAnnotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@InheritedAnnotation
@PostconditionAnnotation(
        qualifier = TypeTag.class
)
@Documented
@Repeatable(FieldSet.FieldSetContainer.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface FieldSet {

    // QualifierArgument copies these strings into the value element of the resulting TypeTag.
    @QualifierArgument(value = "value")
    String[] fields();

    // Expressions the postcondition applies to; defaults to the receiver.
    String[] value() default {"this"};

    /**
     * The container annotation for the {@link FieldSet} repeatable annotation.
     */
    @InheritedAnnotation
    @PostconditionAnnotation(
            qualifier = TypeTag.class
    )
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    public @interface FieldSetContainer {
        // Holds each FieldSet written on the same method or constructor.
        FieldSet[] value();
    }

}

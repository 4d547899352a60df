/*
 * Runtime-visible method annotation carrying an int parameter defaulting to 1, a class defaulting
 * to AssertionError, and an assert-false flag defaulting to false.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AssertFailure {
    int parameter() default 1;
    Class<?> value() default java.lang.AssertionError.class;
    /**
     * 是否assert false
     */
    boolean isAssertFalse() default false;
}

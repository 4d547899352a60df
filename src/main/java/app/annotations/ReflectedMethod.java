/*
 * Middle qualifier of the ReflectedTarget hierarchy, below ReflectedTarget and above
 * ReflectedCall, carrying class names, method names and integer params as required arrays with no
 * defaults.
 */
package app.annotations;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(ReflectedTarget.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ReflectedMethod {

    String[] className();

    String[] methodName();

    int[] params();
}

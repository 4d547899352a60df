/*
 * Marker annotation with no members that may be placed on types, methods and constructors from
 * both Java and Kotlin; it is kept in class files but is not readable through reflection at
 * runtime.
 */
package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;


@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.CONSTRUCTOR,AnnotationTarget.CLASS,AnnotationTarget.FUNCTION}
)
@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@Documented
@Target({ElementType.TYPE,ElementType.METHOD,ElementType.CONSTRUCTOR})
public @interface ApiScope {
}

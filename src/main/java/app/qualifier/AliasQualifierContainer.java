/*
 * Checker Framework qualifier listed below both CharQualifier and SiblingQualifier, so it is a
 * subtype of each; AliasQualifier sits directly below it.
 */
package app.qualifier;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf({
    CharQualifier.class
    ,
    SiblingQualifier.class
    })
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface AliasQualifierContainer {}

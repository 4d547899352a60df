/*
 * Type qualifier that names RepeatableQualifierContainer through ParentQualifier rather than
 * SubtypeOf; it targets type uses and type parameters and is retained at runtime.
 */
package app.qualifier;

import qual.ParentQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ParentQualifier(RepeatableQualifierContainer.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface RepeatableQualifier {}

/*
 * Runtime type-use annotation; its own declaration carries DefaultQualifier naming NonNullTypeUse,
 * the Checker Framework default for unannotated types in that declaration.
 */
package app.annotations3;

import org.checkerframework.framework.qual.DefaultQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@DefaultQualifier(NonNullTypeUse.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeUseMarker {
}

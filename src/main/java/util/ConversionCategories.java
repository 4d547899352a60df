/*
 * Runtime type-use annotation carrying an array of Checker Framework ConversionCategory values,
 * placed under TypeUseMarker in the qualifier hierarchy.
 */
package util;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.checker.formatter.qual.ConversionCategory;

@SubtypeOf({TypeUseMarker.class})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ConversionCategories {
    ConversionCategory[] value();
}

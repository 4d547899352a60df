/*
 * Runtime type-use qualifier carrying one String value, placed under TypeUseMarker in the same
 * hierarchy as ConversionCategories.
 */
package util;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf({TypeUseMarker.class})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface NamedValue {
    String value();
}

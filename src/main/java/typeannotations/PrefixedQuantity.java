/*
 * Runtime annotation that pairs a quantity annotation type with a units Prefix, which defaults to
 * one when omitted.
 */
package typeannotations;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.checkerframework.checker.units.qual.Prefix;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface PrefixedQuantity {
	Class<? extends Annotation> quantity();

	Prefix prefix() default Prefix.one;
}

/*
 * Qualifier placed under PrefixedUnitHolder that carries a units Prefix, one if omitted;
 * runtime-retained and allowed on type uses and type parameters.
 */
package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

import org.checkerframework.checker.units.qual.Prefix;

@SubtypeOf(PrefixedUnitHolder.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface PrefixValue {
	Prefix value() default Prefix.one;
}

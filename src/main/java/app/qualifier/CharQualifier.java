package app.qualifier;

import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.UpperBoundFor;
import org.checkerframework.framework.qual.DefaultFor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeKind;

/**
 * Qualifier bound to {@code char} and {@link Character}.
 */
@UpperBoundFor(typeKinds = TypeKind.CHAR, types = Character.class)
@DefaultFor(typeKinds = TypeKind.CHAR, types = Character.class)
@SubtypeOf(value = RepeatableQualifierContainer.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface CharQualifier {}

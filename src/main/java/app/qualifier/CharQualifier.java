package app.qualifier;

import qual.QualifierHolder;
import qual.TypeKindDefault;
import qual.ValueSpec;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeKind;

/**
 * Qualifier bound to {@code char} and {@link Character}.
 */
@TypeKindDefault(typeKinds = TypeKind.CHAR, types = Character.class)
@ValueSpec(typeKinds = TypeKind.CHAR, types = Character.class)
@QualifierHolder(value = RepeatableQualifierContainer.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface CharQualifier {}

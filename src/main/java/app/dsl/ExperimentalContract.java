/*
 * Opt-in requirement marker: RequiresOptIn makes Kotlin callers opt in before using annotated
 * APIs, and CLASS/BINARY retention keeps it in bytecode but not at run time.
 */
package app.dsl;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;

import kotlin.annotation.MustBeDocumented;

@Documented
@Retention(RetentionPolicy.CLASS)
@MustBeDocumented
@RequiresOptIn
@SinceKotlin(version = "1.3")
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
public @interface ExperimentalContract {
}

/*
 * Qualifier below ElementMarker in the Checker Framework hierarchy; its empty target list means
 * Java allows it on no declaration or type use.
 */
package quabelor;

import app.annotations3.InheritedMarker;
import metaannotations.NestedMarker;
import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(ElementMarker.class)
@NestedMarker
@InheritedMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface EmptyTargetMarker {
}

package quabelor;

import metaannotations.InheritedMarker;
import metaannotations.NestedMarker;
import metaannotations.QualifierHolder;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@QualifierHolder(ElementMarker.class)
@NestedMarker
@InheritedMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface EmptyTargetMarker {
}

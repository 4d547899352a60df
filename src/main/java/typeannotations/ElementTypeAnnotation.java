package typeannotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import metaannotations.QualifierHolder;
import metaannotations.QualifierLocations;
import metaannotations.ValueSpec;

import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * Runtime retention keeps this readable by reflection; the locations differ: explicit bounds here,
 * plain LOWER_BOUND in ValueSpec.
 */
@QualifierHolder({})
@QualifierLocations({
		TypeUseLocation.EXPLICIT_LOWER_BOUND,
		TypeUseLocation.EXPLICIT_UPPER_BOUND})
@ValueSpec(TypeUseLocation.LOWER_BOUND)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface ElementTypeAnnotation {
}

/*
 * Memberless TypeMarker subtype that serves only as a type tag.
 */
package typesystem;

public interface TypeVariableMarker extends TypeMarker {
}

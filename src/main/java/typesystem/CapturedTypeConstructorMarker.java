/*
 * Memberless TypeMarker subtype; getCapturedTypeData returns it and getCapturedArgument accepts
 * it.
 */
package typesystem;

public interface CapturedTypeConstructorMarker extends TypeMarker {
}

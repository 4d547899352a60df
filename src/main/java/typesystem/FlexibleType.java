/*
 * Narrows SimpleType without adding members, so it serves only as a type tag.
 */
package typesystem;

public interface FlexibleType extends SimpleType {
}

/*
 * Narrows SimpleType with no members; createCapturedType takes it as its only argument.
 */
package typesystem;

public interface DefinitelyNotNullType extends SimpleType {
}

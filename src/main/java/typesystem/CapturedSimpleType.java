/*
 * Narrows SimpleType with no new members, so signatures such as captureStatus can demand this
 * type.
 */
package typesystem;

public interface CapturedSimpleType extends SimpleType {
}

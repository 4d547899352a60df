/*
 * Memberless root interface that several marker interfaces here extend directly, such as
 * TypeArgumentMarker.
 */
package typesystem;

public interface TypeMarker {
}

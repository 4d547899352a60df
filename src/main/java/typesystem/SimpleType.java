/*
 * Base tag for simple types; it extends KotlinTypeMarker and adds no members.
 */
package typesystem;

public interface SimpleType extends KotlinTypeMarker {
}

/*
 * Memberless KotlinTypeMarker subtype taken by queries such as defaultType and classTypeOf.
 */
package typesystem;

public interface ClassLikeMarker extends KotlinTypeMarker {
}

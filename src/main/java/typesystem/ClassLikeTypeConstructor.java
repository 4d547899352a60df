/*
 * Narrows ClassLikeMarker without adding members; toTypeArgumentList declares it as its nullable
 * result.
 */
package typesystem;

public interface ClassLikeTypeConstructor extends ClassLikeMarker {
}

/*
 * ClassLikeMarker subtype without members; typeParameterOf declares it as its nullable result.
 */
package typesystem;

public interface TypeParameterClassifier extends ClassLikeMarker {
}

/*
 * Memberless TypeMarker subtype; getTypeArgument takes it and returns a nullable TypeParameter.
 */
package typesystem;

public interface TypeArgumentMarker extends TypeMarker {
}

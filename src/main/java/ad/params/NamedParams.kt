/*
 * Bundles a name with an optional string map that defaults to null.
 */
package ad.params

class NamedParams(
    val name: String,
    val params: Map<String, String>? = null
)

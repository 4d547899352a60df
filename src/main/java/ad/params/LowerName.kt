/*
 * Stores the given name, lowercased with English locale rules when constructed.
 */
package ad.params

import java.util.Locale

class LowerName(name: String) {
    val lowerName = name.lowercase(Locale.ENGLISH)
}

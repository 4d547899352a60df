package app.text.regex

import kotlin.text.MatchGroup
import kotlin.text.MatchGroupCollection
import kotlin.text.MatchNamedGroupCollection

/**
 * Returns the group of this collection with the specified [name],
 * or `null` if that group was not matched.
 *
 * @throws UnsupportedOperationException when retrieving groups by name is not supported.
 */
@SinceKotlin("1.2")
public fun MatchGroupCollection.getNamedGroup(name: String): MatchGroup? {
    // Only collections that support named lookup answer by name. Any other collection throws
    // instead of returning null.
    return when (this) {
        is MatchNamedGroupCollection -> this[name]
        else -> throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    }
}

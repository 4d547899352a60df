/*
 * Immutable holder of a single ad unit id, visible only inside its library group.
 */
package ctv.ad

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal data class CtvAdRequestData(
    val adUnitId: String
)

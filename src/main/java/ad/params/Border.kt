/*
 * Holds a side type together with a name lowercased using English locale rules.
 */
package ad.params

import io.bidmachine.rendering.model.SideType
import java.util.Locale

class Border(targetSideType: SideType, targetName: String) {
    val sideType = targetSideType
    val name = targetName.lowercase(Locale.ENGLISH)
}

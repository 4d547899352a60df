/*
 * Pairs an event type with its tasks; source is lowercased with a fixed ENGLISH locale, e.g.
 * "Click" becomes "click".
 */
package ad.params

import io.bidmachine.rendering.model.EventType
import java.util.Locale

class EventParams(
    val eventType: EventType,
    source: String,
    val eventTaskParamsList: List<EventTaskParams> = ArrayList()
) {
    val source: String = source.lowercase(Locale.ENGLISH)
}

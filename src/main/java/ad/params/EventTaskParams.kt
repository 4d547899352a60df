/*
 * Describes one event task; as a data class, equality and hashing cover all four fields.
 */
package ad.params

import io.bidmachine.rendering.model.EventTaskType

data class EventTaskParams(
    val eventTaskType: EventTaskType,
    val target: String,
    val value: Any? = null,
    val stateGroups: List<String> = listOf()
) {

    companion object {
        const val DEFAULT_TARGET = "default"
    }
}

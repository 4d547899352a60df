/*
 * A process-wide listener list; notifyChanged calls every registered listener on the caller's
 * thread.
 */
package com.tormelin.localprice

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the registered listeners that the local store prices were updated.
 */
object LocalPriceChangeManager {

    interface PriceListener {
        fun onPriceChanged(changed: Boolean)
    }

    /**
     * Copy-on-write, so a listener may remove itself during notifyChanged; the current pass keeps
     * the old list.
     */
    private val listeners = CopyOnWriteArrayList<PriceListener>()

    fun addListener(listener: PriceListener) {
        // A listener already in the list is not added again.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: PriceListener) {
        listeners.remove(listener)
    }

    fun notifyChanged(changed: Boolean) {
        listeners.forEach { it.onPriceChanged(changed) }
    }
}

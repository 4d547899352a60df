/*
 * Process-wide registry that holds listeners without duplicates and calls each one's onSignDismiss
 * with the given activity on dispatch. Every method is synchronized on the hub.
 */
package app.welfare.callback

import androidx.fragment.app.FragmentActivity

object ActivityListenerHub {
    private val listeners = ArrayList<ActivityListener>()

    @Synchronized
    fun addListener(listener: ActivityListener) {
        if (listeners.contains(listener).not()) {
            listeners.add(listener)
        }
    }

    @Synchronized
    fun dispatchActivity(activity: FragmentActivity?) {
        // A null activity or an empty list ends dispatch without calling anyone.
        if (listeners.isEmpty() || activity == null) {
            return
        }

        listeners.forEach {
            it.onSignDismiss(activity)
        }

    }

    @Synchronized
    fun removeListener(listener: ActivityListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }


}

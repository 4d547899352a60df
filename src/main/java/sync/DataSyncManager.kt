package sync

import com.fenberen.push.base.PushManager
import com.fenberen.push.base.PushTokenSyncManager

/**
 * Sends what waited for the user to be known: the push token whose upload is still pending.
 */
object DataSyncManager {

    fun onUserLoaded() {
        sync()
    }

    fun onAppStart() {
        sync()
    }

    fun sync() {
        PushTokenSyncManager.trySyncPending(PushManager.getInstance()::uploadTokenForRetry)
    }
}

package app.welfare.callback

import androidx.fragment.app.FragmentActivity

/**
 * Told by ActivityListenerHub when the welfare sign dialog has been dismissed.
 */
interface ActivityListener {
    fun onSignDismiss(fragmentActivity: FragmentActivity)
}

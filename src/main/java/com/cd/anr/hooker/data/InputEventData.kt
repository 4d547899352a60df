/*
 * Records when an input event started, with the event and its receiver held only weakly.
 */
package com.cd.anr.hooker.data

import android.view.InputEvent
import java.lang.ref.WeakReference

/**
 * The weak references do not keep the event or receiver alive, so get() on either may return null
 * once collected.
 */
data class InputEventData(
    val startTime: Long,
    val inputEvent: WeakReference<InputEvent>,
    val receriver: WeakReference<Any>
)

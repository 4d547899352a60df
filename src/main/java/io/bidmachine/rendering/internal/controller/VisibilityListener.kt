/*
 * Receives a Boolean visibility result but ignores it, refreshing the controller's panel when one
 * is set.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ValueCallback

internal class VisibilityListener(private val controller: DefaultAdPhaseController) : ValueCallback<Boolean> {

    override fun onResult(value: Boolean) {
        controller.panel?.refresh()
    }
}

/*
 * Wraps a resume callback as an ExecutableTask whose onRun casts it to PhaseCallback and executes
 * it.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ExecutableTask
import io.bidmachine.rendering.internal.PhaseCallback

internal class PhaseResumeCallback(private val callback: Any) : ExecutableTask {

    override fun onRun() {
        (callback as PhaseCallback).execute()
    }
}

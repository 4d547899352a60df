/*
 * Wraps a seek as an ExecutableTask: onRun casts the held item to SslConfig and seeks to the
 * stored position.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ExecutableTask
import io.bidmachine.rendering.internal.SslConfig

internal class SeekTask(private val item: Any, private val position: Long) : ExecutableTask {

    override fun onRun() {
        (item as SslConfig).seekTo(position)
    }
}

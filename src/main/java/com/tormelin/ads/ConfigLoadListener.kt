/*
 * Restores AdsControl data once server configuration finishes loading; later configuration changes
 * are ignored.
 */
package com.tormelin.ads

import com.tormelin.shennong.config.IMatrixConfigListener
import com.tencent.matrix.util.MatrixLog

internal class ConfigLoadListener : IMatrixConfigListener {

    override fun onLoaded() {
        MatrixLog.i("Matrix.AdsCanary", "start  --> onLoaded")
        AdsControl.restoreData()
    }

    override fun onChanged() {

    }

}

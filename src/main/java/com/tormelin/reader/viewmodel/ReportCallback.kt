/*
 * Reports each upload progress callback's byte count as a timing metric tagged with the request's
 * action id; download progress is not reported.
 */
package com.tormelin.reader.viewmodel

import app.response.ProgressListener
import com.tormelin.analytics.AnalyticsFacade
import com.tormelin.commonlib.analytics.ParamBuilder

class ReportCallback(private val actionId: Int) : ProgressListener {

    override fun onDownload(bytesReadCount: Long) {

    }

    override fun onUpload(bytesWriteCount: Long) {
        AnalyticsFacade.reportTimingWithParams(
            40000011L,
            8,
            bytesWriteCount,
            ParamBuilder.create().setActionId(actionId).params
        )
    }
}

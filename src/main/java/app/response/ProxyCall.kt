/*
 * Stands in for a request before its real Cancelable exists, and remembers a cancel so it can be
 * applied once a call is attached. canceled stays null until cancel() runs. While it is null,
 * isCanceled defers to the attached call; afterwards it reports the stored flag.
 */
package app.response

import com.tormelin.net.app.NetInit
import com.tormelin.net.utils.Logger

abstract class ProxyCall<T> : DataRequest<T> {

    private var call: Cancelable? = null
    private var canceled: Boolean? = null

    fun getCall(): Cancelable? {
        return call
    }

    fun setCall(call: Cancelable?) {
        this.call = call
        // A cancel requested before any call was set is replayed on the newly set call.
        if (canceled == true) {
            if (NetInit.isDebug()) {
                Logger.logDefaultTag("""
                    >>>>>>>>>>>>>result>>>>>>>>>ProxyHttpCall onCallSet===call?.cancel:${this.call}
                """.trimIndent())
            }
            this.call?.cancel()
        }
    }

    override fun cancel() {
        // Returns early once cancelled by either route, so repeat calls do nothing more; with no
        // call attached yet, only the flag is recorded.
        if (isCanceled()) return
        if (NetInit.isDebug()) {
            Logger.logDefaultTag("""
                >>>>>>>>>>>>>result>>>>>>>>>ProxyHttpCall cancel===call?.cancel:${this.call}
            """.trimIndent())
        }
        call?.cancel()
        canceled = true
    }

    override fun isCanceled(): Boolean {
        return if (canceled != null) {
            if (NetInit.isDebug()) {
                Logger.logDefaultTag("""
                    >>>>>>>>>>>>>result>>>>>>>>>ProxyHttpCall isCancelled===hasCanceled.apply:${canceled}
                """.trimIndent())
            }
            canceled == true
        } else {
            call?.isCanceled() ?: false
        }
    }

    override fun isExecuted(): Boolean {
        // Reports false until a call is attached.
        return call?.isExecuted() ?: false
    }

}

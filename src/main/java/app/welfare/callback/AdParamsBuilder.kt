package app.welfare.callback

import com.tormelin.welfare.data.TaskResultWrapper
import com.tormelin.welfare.data.WelfareCenterSignInfoVo

/**
 * A third-party page a browse task opens: its link, the task it completes and how long the user
 * has to stay away for it to count.
 */
class AdParamsBuilder(val link: String?, val taskId: Int, val taskType: Int, val requiredMillis: Long) {

    companion object {
        /**
         * From the sign-in button of the welfare page (button type 4).
         */
        fun fromInfo(signInfo: WelfareCenterSignInfoVo?): AdParamsBuilder {
            val btnInfo = signInfo?.btnInfo
            return AdParamsBuilder(btnInfo?.btnLink, signInfo?.taskId ?: 0, signInfo?.taskType ?: 0, (btnInfo?.browsingSeconds ?: 0) * 1000L)
        }

        /**
         * From the reward pop-up of a task result (ads type 1, a web page).
         */
        fun buildParams(taskResult: TaskResultWrapper?): AdParamsBuilder {
            val popup = taskResult?.data?.rewardPopup
            return AdParamsBuilder(popup?.adHref, taskResult?.taskId ?: 0, taskResult?.taskType ?: 0, (popup?.browsingSeconds ?: 0) * 1000L)
        }
    }
}

package com.tormelin.bookread.text.rewards

import androidx.fragment.app.FragmentActivity
import com.tormelin.bookread.rewards.WatchADUnlockReadDialog
import com.tormelin.bookread.text.browsertask.HalfScreenTaskInfo
import com.tormelin.content.response.Response_Reward

/**
 * Shows the offer that follows a granted reward: the extra-ad pop, the ad-unlock act or the next
 * unlock task, whichever the answer carries, in that order. The book and chapter ids are the
 * source the dialog reports with.
 */
object RewardDialogHelper {

    @JvmStatic
    fun show(activity: FragmentActivity?, response: Response_Reward?, bookId: String?, chapterId: String?) {
        response ?: return
        when {
            response.extraAdPop != null ->
                WatchADUnlockReadDialog.show(activity, response.extraAdPop, bookId, chapterId)

            response.adUnlockAct != null ->
                ReturnPushAdRewardDialog.show(activity, response.adUnlockAct, null)

            response.unlockPop != null ->
                ProgressRewardDialog.show(activity, HalfScreenTaskInfo.fromPopVo(response.unlockPop), bookId, chapterId)
        }
    }
}

/*
 * Shows a non-cancelable half-screen dialog that offers a reward task, and reacts to the reward
 * response for that task. The companion show() either creates the dialog with a new
 * AdRewardViewHolder, or updates or dismisses the one already attached under the same tag. The
 * view holder builds a RewardTaskExecutor whenever data is bound, runs it when the button is
 * tapped, and receives the result through a weakly referenced callback. A reward that carries a
 * new unlock activity refreshes the dialog in place. Otherwise the dialog either opens the first
 * rewarded chapter through an action broadcast or asks for a chapter reload, and then dismisses.
 */
package com.tormelin.bookread.text.rewards

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import callback.ResponseCallback
import com.tormelin.beandata.response.HalfScreenAdUnlockActVo
import com.tormelin.bookread.R
import com.tormelin.bookread.databinding.PopWatchAdUnloadBinding
import com.tormelin.bookread.rewards.RewardTaskExecutor
import com.tormelin.bookread.text.ReadBroadcastReceiver
import com.tormelin.bookread.text.browsertask.HalfScreenBrowserTaskAdapter
import com.tormelin.bookread.text.browsertask.HalfScreenTaskFactory
import com.tormelin.bookread.text.readfile.ChapterInfoUtil
import com.tormelin.browsertask.BrowserTaskItem
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.ndaction.NdAction
import com.tormelin.content.response.Response_Reward
import com.tormelin.frame.AndroidUtils
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder
import com.tormelin.frame.dialogfragment.DialogFragmentHelper
import com.tormelin.frame.inflate.ViewHolderBase
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.lang.ref.WeakReference

class ReturnPushAdRewardDialog :
    BaseDialogFragmentWithViewHolder<HalfScreenAdUnlockActVo, ReturnPushAdRewardDialog.AdRewardViewHolder>() {
    /**
     * Called at most once per view holder, the first time the close button is tapped.
     */
    interface CloseListener {
        fun onClose()
    }

    /**
     * Keeps the activity because both chapter lookup and executor creation need it on every bind
     * and every reward.
     */
    class AdRewardViewHolder(private val activity: Activity, private val closeListener: CloseListener?) :
        ViewHolderBase<HalfScreenAdUnlockActVo>(activity, R.layout.pop_watch_ad_unload), View.OnClickListener {

        private var binding: PopWatchAdUnloadBinding? = null
        private var rewardExecutor: RewardTaskExecutor? = null
        /**
         * Guards onClose against repeated close taps, while dismiss() still runs on every tap.
         */
        private var closeNotified = false

        override fun onShow() {
            // Reports the click to the executor against the root view each time the dialog shows;
            // nothing is reported when no executor was created.
            rewardExecutor?.reportClick(binding?.root)
        }

        override fun initView(view: View) {
            val binding = PopWatchAdUnloadBinding.bind(view)

            // When isDayMode() returns true, the card is white and uses the brighter gradient and
            // darker title, and otherwise the darker set is used.
            val isNight = isDayMode()
            binding.bgView.background = DrawableUtils.createRoundRect(
                context, if (isNight) Color.WHITE else Color.parseColor("#252525"), AndroidUtils.dipToPx(20f)
            )
            binding.bgBtn.background = DrawableUtils.createRoundGradient(
                context, if (isNight)
                    intArrayOf(Color.parseColor("#f52e69"), Color.parseColor("#ff2120"))
                else
                    intArrayOf(Color.parseColor("#931c3f"), Color.parseColor("#991413")),
                GradientDrawable.Orientation.TL_BR, 0, 0, AndroidUtils.dipToPx(37f)
            )

            binding.title.setTextColor(if (isNight) Color.parseColor("#333333") else Color.parseColor("#deffffff"))
            // Only the title, the content and the button are shown in this dialog.
            binding.subTitle.visibility = View.GONE
            binding.contentTv.setTextColor(Color.parseColor("#ff2122"))
            binding.btnView.setTextColor(if (isNight) Color.WHITE else Color.parseColor("#deffffff"))
            binding.bottomTip.visibility = View.GONE

            binding.btnView.setOnClickListener(this)
            binding.close.setOnClickListener(this)
            // The binding is stored only here, so bindData fills the texts only after initView has
            // run, although it still creates the executor.
            this.binding = binding
        }

        override fun release() {
            // Clearing the executor makes later button taps do nothing, because onWatchClicked
            // returns early.
            rewardExecutor = null
            super.release()
        }

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val id = v?.id
            // A null view gives a null id, so neither branch runs, but the click is still tracked.
            if (v != null && id == R.id.btn_view) onWatchClicked(v)
            else if (id == R.id.close) notifyClosed()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        override fun bindData(view: View?, data: HalfScreenAdUnlockActVo?) {
            // Null data leaves the previous texts and executor in place.
            if (data == null) return
            binding?.let {
                it.title.setText(data.title)
                it.contentTv.setText(data.content)
                it.btnView.setText(data.btnText)
            }
            // The executor is replaced on each bind, so a refresh with a new unlock activity runs
            // that activity's task.
            rewardExecutor = createTaskExecutor(data)
        }

        private fun createTaskExecutor(data: HalfScreenAdUnlockActVo): RewardTaskExecutor? {
            // With no task, the executor stays null and button taps are ignored.
            val task = HalfScreenTaskFactory.taskFromUnlockVo(data) ?: return null
            val info = ChapterInfoUtil.fromActivity(activity)
            // Browser tasks need a fragment activity to host the half screen browser
            val browserListener = if (task is BrowserTaskItem) {
                (activity as? FragmentActivity)
                    ?.let { HalfScreenBrowserTaskAdapter(it, info?.bookId, info?.chapterId) }
                    ?: return null
            } else {
                null
            }
            // browserListener is null for any task that is not a BrowserTaskItem.
            return RewardTaskExecutor(activity, task, browserListener)
        }

        private fun onWatchClicked(view: View) {
            // A tap before the data is bound, or after release, is ignored.
            val exec = rewardExecutor ?: return
            // The weak reference lets the holder be collected while a request is pending, and a
            // result that arrives after that is dropped.
            exec.execute(view, RewardCallback(WeakReference(this)))
        }

        private fun handleReward(reward: Response_Reward?) {
            if (reward == null) return
            handleUnlockResult(reward.adUnlockAct, reward.rewardChapterIds)
        }

        /**
         * Outcomes are checked in order: a new activity refreshes the dialog and keeps it open,
         * then the preview jump is tried, and the chapter reload is the last fallback.
         */
        private fun handleUnlockResult(act: HalfScreenAdUnlockActVo?, rewardChapterIds: String?) {
            if (act != null) {
                setData(act)
                dispatchRefresh()
                return
            }
            if (tryOpenPreview(rewardChapterIds)) {
                dismiss()
                return
            }
            // Asks the reader to reload the chapter when no other outcome applied.
            ReadBroadcastReceiver.sendChapterReload(true, 1)
            dismiss()
        }

        // Opens the first rewarded chapter when the current chapter is a preview outside the rewarded ones
        private fun tryOpenPreview(rewardChapterIds: String?): Boolean {
            val info = ChapterInfoUtil.fromActivity(activity) ?: return false
            // The first comma-separated id is trimmed, so "12, 34" gives "12", and a null list
            // gives an empty string.
            val previewChapterId = rewardChapterIds?.split(',')?.firstOrNull()?.trim().orEmpty()
            // For example, when the current chapter is "34" and the ids are "12,34", the current
            // chapter is already rewarded, so this returns false and the caller reloads instead.
            if (!info.hasPreview() || previewChapterId.isEmpty() || containsChapterId(rewardChapterIds, info.chapterId)) {
                return false
            }
            ReadBroadcastReceiver.sendNdAction(buildReadOnlineAction(info.bookId, previewChapterId))
            return true
        }

        private fun containsChapterId(rewardChapterIds: String?, chapterId: String?): Boolean {
            if (rewardChapterIds.isNullOrEmpty() || chapterId.isNullOrEmpty()) return false
            // Each entry is trimmed before an exact string comparison, so spaces after commas
            // still match.
            return rewardChapterIds.split(',').any { TextUtils.equals(it.trim(), chapterId) }
        }

        private fun buildReadOnlineAction(bookId: String?, chapterId: String): String {
            // Builds a readonline action that carries the book id, the chosen chapter id and
            // Int.MIN_VALUE as chapterindex.
            return NdAction.NdActionBuilder("readonline")
                .addParam("bookid", bookId)
                .addParam("chapterid", chapterId)
                .addParam("chapterindex", Int.MIN_VALUE)
                .build()
        }

        private fun notifyClosed() {
            if (!closeNotified) {
                closeNotified = true
                closeListener?.onClose()
            }
            // The dialog is dismissed on every close tap, even after the listener was already
            // notified.
            dismiss()
        }

        private class RewardCallback(private val reference: WeakReference<AdRewardViewHolder>) :
            ResponseCallback<Response_Reward>() {

            /**
             * Runs the reward handling only while the view holder is still reachable.
             */
            override fun onSuccess(result: Response_Reward?) {
                reference.get()?.handleReward(result)
            }
        }
    }

    /**
     * Together with setCancelable(false), this leaves the close button and the reward outcomes as
     * the only ways to dismiss the dialog.
     */
    override fun isBackCancelable(): Boolean {
        return false
    }

    companion object {
        private const val fragmentTag = "return_push_ad_reward_dialog"

        // Shows the dialog, or refreshes or dismisses the one already shown
        @JvmStatic
        fun show(
            activity: FragmentActivity?,
            vo: HalfScreenAdUnlockActVo?,
            listener: CloseListener?
        ): ReturnPushAdRewardDialog? {
            // A dead activity makes the call return null without touching fragments.
            if (AndroidUtils.isActivityDead(activity)) return null
            val existing = activity?.supportFragmentManager?.findFragmentByTag(fragmentTag)
            // A dialog that is already shown is reused: null data dismisses it, and other data
            // rebinds and refreshes it.
            if (existing is ReturnPushAdRewardDialog) {
                if (vo == null) {
                    existing.dismissAllowingStateLoss()
                } else {
                    existing.viewHolder?.setData(vo)
                    existing.viewHolder?.dispatchRefresh()
                }
                return existing
            }
            // With no existing dialog and no data, there is nothing to show.
            if (vo == null) return null

            val dialog = ReturnPushAdRewardDialog()
            // Width ratio 0.92, not shown as a bottom sheet, and not cancelable by touch or back.
            dialog.setWidthRatio(0.92f)
            dialog.setBottomSheet(false)
            dialog.setCancelable(false)

            DialogFragmentHelper.showUpdatedDialog(
                activity,
                dialog,
                object : DialogFragmentHelper.DialogFragmentUpdater<ReturnPushAdRewardDialog> {
                    override fun update(
                        activity: FragmentActivity,
                        dialogFragment: ReturnPushAdRewardDialog
                    ) {
                        // The view holder gets the activity passed to the updater, and its data is
                        // set before the holder is attached to the fragment.
                        val viewHolder = AdRewardViewHolder(activity, listener)
                        viewHolder.setData(vo)
                        dialogFragment.setViewHolder(viewHolder)
                    }
                },
                fragmentTag
            )

            // The new instance is returned whether or not the helper has shown it yet.
            return dialog
        }
    }

}

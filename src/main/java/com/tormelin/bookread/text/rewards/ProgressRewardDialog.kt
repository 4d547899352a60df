/*
 * Shows and refreshes one non-cancelable half-screen reward dialog, found again through a fixed
 * fragment tag so that later show calls reach the instance already showing. show either dismisses
 * that instance, refreshes it in place, or creates a new one and lets ProgressRewardShowCallback
 * build the view holder once the helper supplies the activity. The holder binds progress and
 * completion text with highlighted numbers and applies day or night colors. A button click runs a
 * RewardTaskExecutor, and a successful reward reloads the chapter, then either shows the next task
 * from the response or closes the dialog.
 */
package com.tormelin.bookread.text.rewards

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.fragment.app.FragmentActivity
import callback.ResponseCallback
import com.tormelin.bookread.R
import com.tormelin.bookread.databinding.LayoutHalfScreenUnlockProgressDialogBinding
import com.tormelin.bookread.text.ReadBroadcastReceiver
import com.tormelin.bookread.text.browsertask.HalfScreenBrowserTaskAdapter
import com.tormelin.bookread.text.browsertask.HalfScreenTaskInfo
import com.tormelin.bookread.rewards.RewardTaskExecutor
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.view.TextSpanHelper
import com.tormelin.content.response.Response_Reward
import com.tormelin.frame.AndroidUtils
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder
import com.tormelin.frame.dialogfragment.DialogFragmentHelper
import com.tormelin.frame.inflate.ViewHolderBase
import com.tormelin.frameutil.ResourceUtils
import java.lang.ref.WeakReference

/**
 * 半屏阅读弹窗
 */
class ProgressRewardDialog :
    BaseDialogFragmentWithViewHolder<HalfScreenTaskInfo, ProgressRewardDialog.ProgressRewardViewHolder>() {

    /**
     * The back key does not close this dialog, so closing is left to the close button, a show call
     * with null data, or a reward response that yields no next task.
     */
    override fun isBackCancelable() = false

    companion object {
        /**
         * The same tag is used when adding the dialog and when looking for one already showing,
         * which is how repeated show calls find the existing instance.
         */
        private const val TAG3 = "half_screen_unlock_progress_dialog"

        /**
         * 显示弹窗（入口方法）
         * @param activity 宿主Activity
         * @param data 弹窗数据
         */
        @JvmStatic
        fun show(
            activity: FragmentActivity?,
            data: HalfScreenTaskInfo?,
            sourceTag: String?,
            sourceId: String?
        ) {
            if (AndroidUtils.isActivityDead(activity)) return

            // 查找已存在的弹窗实例
            val existingDialog =
                activity?.supportFragmentManager?.findFragmentByTag(TAG3) as? ProgressRewardDialog
            // For a dialog already showing, null data acts as a close request, while non-null data
            // replaces the holder's data and redraws it without creating a new fragment.
            if (existingDialog != null) {
                if (data == null) {
                    existingDialog.dismissAllowingStateLoss()
                    return
                } else {
                    existingDialog.viewHolder?.setData(data)
                    existingDialog.viewHolder?.dispatchRefresh()
                }
            } else {

                // Nothing is showing and there is nothing to show, so a null call does nothing.
                if (data == null) return

                // A centered dialog at 92% of the width rather than a bottom sheet; with
                // isCancelable false, touches outside it do not cancel it either.
                val halfScreenDialog = ProgressRewardDialog().apply {
                    setWidthRatio(0.92f)
                    setBottomSheet(false)
                    isCancelable = false
                }

                // The view holder is not built here; the helper later calls the updater with the
                // activity, so sourceTag, sourceId and data travel inside the callback until then.
                DialogFragmentHelper.showUpdatedDialog(
                    activity,
                    halfScreenDialog,
                    ProgressRewardShowCallback(
                        sourceTag = sourceTag,
                        sourceId = sourceId,
                        data = data
                    ),
                    TAG3
                )
            }
        }

        private class ProgressRewardShowCallback(
            private val sourceTag: String?,
            private val sourceId: String?,
            private val data: HalfScreenTaskInfo,
        ) : DialogFragmentHelper.DialogFragmentUpdater<ProgressRewardDialog> {
            override fun update(
                activity: FragmentActivity,
                dialogFragment: ProgressRewardDialog
            ) {
                ProgressRewardViewHolder(activity, sourceTag, sourceId).apply {
                    setData(data)
                }.let { dialogFragment.setViewHolder(it) }
            }
        }
    }

    /**
     * 半屏阅读弹窗的视图持有者
     * @param activity 宿主Activity上下文
     */
    class ProgressRewardViewHolder(
        private val activity: Activity,
        private val sourceTag: String?,
        private val sourceId: String?
    ) : ViewHolderBase<HalfScreenTaskInfo>(
        activity,
        R.layout.layout_half_screen_unlock_progress_dialog
    ), View.OnClickListener {

        /**
         * Assigned in initView; bindData and applyTheme skip all view work while it is still null.
         */
        private var binding: LayoutHalfScreenUnlockProgressDialogBinding? = null
        /**
         * Rebuilt on every bindData, so a refresh after a reward gets an executor for the new task
         * info; it is set to null in release.
         */
        private var taskExecutor: RewardTaskExecutor? = null

        override fun bindData(view: View?, info: HalfScreenTaskInfo?) {
            info ?: return
            // 数据绑定：更新弹窗显示内容
            binding?.let {
                // The highlight color is picked from day or night mode at bind time and passed to
                // styleIntegers for both the title and the description.
                val color =
                    ResourceUtils.getInt(if (isDayMode()) R.color.high_light_text_color else R.color.high_light_text_color_night)
                it.title.text = buildHighlightText(info.progressText, color)
                it.description.text = buildHighlightText(info.completeText, color)
                it.btnText.text = info.browsingText
                it.btnIcon.setImageResource(info.iconRes)
            }
            // 初始化任务执行器
            taskExecutor = createTaskExecutor(info)
        }

        /**
         * Returns the plain text when iconRes is 0; otherwise it scales the icon to 17dp square
         * and inserts it at index 0 of the text.
         */
        private fun buildButtonText(info: HalfScreenTaskInfo): CharSequence? {
            val buttonText = info.browsingText ?: ""
            if (info.iconRes == 0) return buttonText

            val drawable = ResourceUtils.getDrawable(info.iconRes).apply {
                setBounds(0, 0, AndroidUtils.dipToPx(17f), AndroidUtils.dipToPx(17f))
            }

            return TextSpanHelper.insertImageWithOptions(
                buttonText,
                0,
                drawable,
                false,
                false,
                true
            )
        }

        private fun buildHighlightText(text: CharSequence?, color: Int): CharSequence {
            return TextSpanHelper.styleIntegers(getContext(), text ?: "", 0F, color, 0)
        }

        private fun createButtonBackground(
            colorLeft: Int,
            colorRight: Int
        ): GradientDrawable {
            return DrawableUtils.createRoundGradient(
                getContext(),
                intArrayOf(colorLeft, colorRight),
                GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                0,
                AndroidUtils.dipToPx(24f)
            )
        }

        private fun createBackground(
            color: Int
        ): GradientDrawable {
            return DrawableUtils.createRoundRect(
                getContext(),
                color,
                AndroidUtils.dipToPx(20f),
            )
        }

        /**
         * Called from initView and again from onNightModeChanged, so it sets only colors and
         * drawables and does not depend on the bound task data.
         */
        private fun applyTheme() {
            val isLightTheme = isDayMode()
            binding?.apply {
                bgView.background = createBackground(
                    if (isLightTheme) ResourceUtils.getInt(R.color.color_f6f6f6) else ResourceUtils.getInt(
                        R.color.color_252525
                    )
                )
                close.setImageResource(if (isLightTheme) R.drawable.icon_toast_close else R.drawable.icon_toast_close_night)
                title.setTextColor(ResourceUtils.getInt(if (isLightTheme) R.color.uniform_text_1 else R.color.night_text_color))
                description.setTextColor(ResourceUtils.getInt(if (isLightTheme) R.color.uniform_text_2 else R.color.color_99ffffff))
                btnView.background = createButtonBackground(
                    if (isLightTheme) ResourceUtils.getInt(R.color.bg_btn_left) else ResourceUtils.getInt(
                        R.color.bg_btn_left_night
                    ),
                    if (isLightTheme) ResourceUtils.getInt(R.color.bg_btn_right) else ResourceUtils.getInt(
                        R.color.bg_btn_right_night
                    )
                )
                btnText.setTextColor(ResourceUtils.getInt(if (isLightTheme) R.color.uniform_text_6 else R.color.night_text_color))
            }
        }

        /**
         * Returns null when the activity is not a FragmentActivity, and onShow and the button
         * click then do nothing because they call the executor with ?.
         */
        private fun createTaskExecutor(info: HalfScreenTaskInfo): RewardTaskExecutor? {
            val fragmentActivity = activity as? FragmentActivity ?: return null
            val adapter = HalfScreenBrowserTaskAdapter(fragmentActivity, sourceTag, sourceId)
            return RewardTaskExecutor(fragmentActivity, info, adapter)
        }

        /**
         * Reports the display through the executor built in bindData and does nothing while that
         * executor is null.
         */
        override fun onShow() {
            taskExecutor?.reportClick(binding?.root)
        }

        override fun initView(view: View) {
            // 绑定视图到ViewBinding
            val viewBinding = LayoutHalfScreenUnlockProgressDialogBinding.bind(view)
            // 设置点击监听
            viewBinding.btnView.setOnClickListener(this)
            viewBinding.close.setOnClickListener(this)

            binding = viewBinding
            applyTheme()
        }

        override fun release() {
            taskExecutor = null
            super.release()
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.btn_view -> {
                    // The callback holds the holder weakly, so a late result does not keep the
                    // holder alive; if the holder has been collected, the result is ignored.
                    val weakRef = WeakReference(this)
                    taskExecutor?.execute(v, RewardResultCallback(weakRef))
                }

                R.id.close -> {
                    dismiss()
                }
            }
        }

        private class RewardResultCallback(
            private val holderRef: WeakReference<ProgressRewardViewHolder>
        ) : ResponseCallback<Response_Reward>() {
            override fun onSuccess(data: Response_Reward?) {
                holderRef.get()?.handleReward(data)
            }
        }

        /**
         * A non-null response first reloads the chapter, and then fromPopVo turns its unlockPop
         * into the next task. A task is bound into the same dialog, which gives it new text and a
         * new executor through bindData; a null task closes the dialog. For example, a response
         * whose unlockPop maps to a task keeps the dialog open with the next step's text.
         */
        private fun handleReward(data: Response_Reward?) {
            if (data != null) {
                ReadBroadcastReceiver.sendChapterReload(false, 1)
            }
            val task = HalfScreenTaskInfo.fromPopVo(data?.unlockPop)
            if (task == null) {
                dismiss()
                return
            } else {
                setData(task)
                dispatchRefresh()
            }
        }

        /**
         * Colors are reapplied after the base handling, but highlighted spans keep the color
         * chosen at the last bindData until the data is bound again.
         */
        override fun onNightModeChanged() {
            super.onNightModeChanged()
            applyTheme()
        }
    }
}

/*
 * Shows one non-cancelable recharge prompt, found and reused through a fixed fragment tag. show
 * dismisses it on null data, refreshes it in place on new data, or creates it and lets
 * RechargeShowCallback attach a view holder seeded with the data. The holder sets its colors in
 * initView from day or night mode and fills the text in bindData. The button registers a temporary
 * recharge observer and opens the action URL, and when the observer fires the holder closes the
 * dialog and requests a chapter reload.
 */
package com.tormelin.bookread.text.rewards

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.fenberen.pay.base.GoogleRechargeObservable
import com.tormelin.bookread.R
import com.tormelin.bookread.databinding.PopWatchAdUnloadBinding
import com.tormelin.bookread.text.ReadBroadcastReceiver
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.common.UrlActionDispatcher
import com.tormelin.content.response.HalfScreenExtraAdPopVo
import com.tormelin.frame.AndroidUtils
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder
import com.tormelin.frame.dialogfragment.DialogFragmentHelper
import com.tormelin.frame.inflate.ViewHolderBase
import java.lang.ref.WeakReference

/**
 * 充值解锁受限章节弹窗
 */
class RechargeUnlockLimitedChapterDialog :
    BaseDialogFragmentWithViewHolder<HalfScreenExtraAdPopVo, RechargeUnlockLimitedChapterDialog.RechargeViewHolder>() {

    /**
     * The back key does not close this prompt; the close button, a null show call and the recharge
     * callback dismiss it.
     */
    override fun isBackCancelable() = false

    companion object {
        private const val TAG4 = "recharge_unlock_limited_chapter_dialog"

        /**
         * 显示弹窗（入口方法）
         * @param activity 宿主Activity
         * @param data 弹窗数据
         */
        @JvmStatic
        fun show(
            activity: FragmentActivity?,
            data: HalfScreenExtraAdPopVo?,
        ) {
            if (AndroidUtils.isActivityDead(activity)) return

            // 查找已存在的弹窗实例
            val existingDialog =
                activity?.supportFragmentManager?.findFragmentByTag(TAG4) as? RechargeUnlockLimitedChapterDialog
            // Null data closes the showing prompt; otherwise the new data is bound into the
            // existing holder and redrawn.
            if (existingDialog != null) {
                if (data == null) {
                    existingDialog.dismissAllowingStateLoss()
                } else {
                    existingDialog.viewHolder?.setData(data)
                    existingDialog.viewHolder?.dispatchRefresh()
                }
            } else {

                if (data == null) return

                val halfScreenDialog = RechargeUnlockLimitedChapterDialog().apply {
                    setWidthRatio(0.92f)
                    setBottomSheet(false)
                    isCancelable = false
                }

                DialogFragmentHelper.showUpdatedDialog(
                    activity,
                    halfScreenDialog,
                    RechargeShowCallback(
                        vo = data
                    ),
                    TAG4
                )
            }
        }

        /**
         * Waits until the helper supplies the activity, then builds the holder and seeds it with
         * vo.
         */
        private class RechargeShowCallback(
            private val vo: HalfScreenExtraAdPopVo,
        ) : DialogFragmentHelper.DialogFragmentUpdater<RechargeUnlockLimitedChapterDialog> {
            override fun update(
                activity: FragmentActivity,
                dialogFragment: RechargeUnlockLimitedChapterDialog
            ) {
                RechargeViewHolder(activity).apply {
                    setData(vo)
                }.let { dialogFragment.setViewHolder(it) }
            }
        }
    }

    /**
     * 充值解锁受限章节弹窗的视图持有者
     * @param activity 宿主Activity上下文
     */
    class RechargeViewHolder(
        private val activity: Activity,
    ) : ViewHolderBase<HalfScreenExtraAdPopVo>(
        activity,
        R.layout.pop_watch_ad_unload
    ), View.OnClickListener {

        /**
         * Assigned at the end of initView; bindData skips all text while it is still null.
         */
        private var binding: PopWatchAdUnloadBinding? = null

        override fun bindData(view: View?, vo: HalfScreenExtraAdPopVo?) {
            vo ?: return
            // 数据绑定：更新弹窗显示内容
            binding?.run {
                title.text = vo.title
                subTitle.text = vo.subTitle
                contentTv.text = vo.content
                btnView.text = vo.btnText
                bottomTip.text = vo.tip
                // Hides the tip view when tip is null or empty, so no blank row is left.
                bottomTip.isVisible = !vo.tip.isNullOrEmpty()
            }
        }

        override fun initView(view: View) {
            // 绑定视图到ViewBinding
            val viewBinding = PopWatchAdUnloadBinding.bind(view)
            // The mode is read once at inflation, and this holder has no onNightModeChanged
            // override, so these colors stay as set here.
            val isLightTheme = isDayMode()
            viewBinding.bgView.background = DrawableUtils.createRoundRect(
                getContext(),
                if (isLightTheme) -0x1 else -0xdadadb,
                AndroidUtils.dipToPx(20f)
            )
            viewBinding.bgBtn.background = DrawableUtils.createRoundGradient(
                getContext(),
                if (isLightTheme) intArrayOf(
                    -0xad197, -0xdee0
                ) else intArrayOf(
                    -0x6ce3c1, -0x66ebed
                ),
                GradientDrawable.Orientation.TL_BR,
                0,
                0,
                AndroidUtils.dipToPx(37f)
            )
            viewBinding.title.setTextColor(if (isLightTheme) -0xcccccd else -0x21000001)
            viewBinding.subTitle.setTextColor(if (isLightTheme) -0x666667 else 0x61ffffff)
            viewBinding.contentTv.setTextColor(-0xdede)
            viewBinding.btnView.setTextColor(if (isLightTheme) -0x1 else -0x21000001)
            viewBinding.bottomTip.setTextColor(if (isLightTheme) 0xccffffff.toInt() else 0x7affffff)

            // 设置点击监听
            viewBinding.btnView.setOnClickListener(this)
            viewBinding.close.setOnClickListener(this)

            binding = viewBinding
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.btn_view -> {
                    openAdAction(v)
                }

                R.id.close -> {
                    dismiss()
                }
            }
        }

        /**
         * Does nothing when btnNdaction is null or empty, so no observer is registered in that
         * case. The observer is set before the URL opens, so a recharge that completes from that
         * page is caught. It ignores its arguments, holds both the holder and the activity weakly,
         * and moves the result to the UI thread with runOnUiThread.
         */
        private fun openAdAction(v: View?) {
            val vo = getData()
            val action = vo?.btnNdaction.orEmpty()
            if (action.isEmpty())
                return
            val weakRef = WeakReference(this)
            val weakActivity = WeakReference(activity)
            GoogleRechargeObservable.getInstance().setTempObserver { _, _ ->
                val hostActivity = weakActivity.get() ?: return@setTempObserver
                hostActivity.runOnUiThread { weakRef.get()?.onRechargeSuccess() }
            }
            UrlActionDispatcher.openViewUrl(v, action)
        }

        /**
         * Set to false in release, so an observer call that arrives after teardown neither
         * dismisses nor reloads while the weak reference can still resolve.
         */
        private var active: Boolean = true

        override fun release() {
            active = false
            super.release()
        }

        /**
         * Dismisses first and then sends the reload broadcast, passing true where the progress
         * dialog passes false.
         */
        private fun onRechargeSuccess() {
            if (!active) return
            dismiss()
            ReadBroadcastReceiver.sendChapterReload(true, 1)
        }
    }
}

/*
 * Shows a floating button at the left edge of a container that reflects one task's state:
 * claimable, counting down, or a plain watch prompt. The layout is inflated lazily on the first
 * show(), which then re-applies the stored task through bindTask. Before that, bindTask only
 * stores the task. Clicks, countdown start and finish, and task clearing go out through
 * ViewCallback, and the showing flag decides whether countdown events are reported. hide() keeps
 * the binding for reuse, while release() drops it so the next show() inflates again.
 */
package com.tormelin.welfare.ui.view.holder

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.tormelin.analytics.ViewTracker
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.data.SuspensionTaskVo
import com.tormelin.welfare.databinding.WelfareFloatLeftViewLayoutBinding
import com.tormelin.welfare.widget.DraggingConstraintLayout

import ui.WelfareUiHelper

/**
 * 左侧Float悬浮按钮
 */
class LeftFloatViewHolder(
    private val rootView: ViewGroup,
    private val layoutInflater: LayoutInflater,
    private val viewCallBack: ViewCallback
) {

    private val context = rootView.context
    var layoutBind: WelfareFloatLeftViewLayoutBinding? = null
    private var countDown: CountDownViewHolder? = null
    var task: SuspensionTaskVo? = null
    var showing = false

    /**
     * A task is counting down when its status is 0 and its end time, compared on the
     * System.currentTimeMillis clock, is still in the future. A null task gives false.
     */
    fun isCountingDown(): Boolean {
        // 在倒计时状态
        return task?.run {
            if (taskStatus == 0 && countEndTime > System.currentTimeMillis()) {
                true
            } else {
                false
            }
        } ?: false
    }

    /**
     * Keeps layoutBind and the countdown holder, so a later show() reattaches the same view
     * without inflating.
     */
    fun hide() {
        showing = false
        countDown?.stop()
        layoutBind?.root?.visibility = View.GONE
        layoutBind?.root?.detach()
    }

    /**
     * Despite its name, this only notifies the callback, and only while shown. Visibility is left
     * unchanged.
     */
    private fun hideIfShowing() {
        if (showing) {
            viewCallBack.onCountdownStop()
        }
    }

    /**
     * countDown is not cleared here, but the next initBinding replaces it with a holder for the
     * newly inflated view.
     */
    fun release() {
        countDown?.stop()
        layoutBind?.root?.detach()
        layoutBind = null
    }

    // 展示浮窗
    fun show() {
        showing = true
        // Must run before the visibility and attach calls, because on the first show layoutBind is
        // still null.
        initBinding()
        layoutBind?.root?.visibility = View.VISIBLE
        layoutBind?.root?.attachTo(rootView)
        ViewTracker.bindNdAction(layoutBind?.root, task?.btnNdaction)
    }

    fun bindTask(task: SuspensionTaskVo?) {
        this.task = task
        // A null task hides the view and notifies the callback, even if the view was never shown.
        if (task == null) {
            hide()
            viewCallBack.onTaskCleared()
            return
        }
        // Without a binding the task is only stored, and initBinding applies it later.
        val binding = layoutBind ?: return
        WelfareUiHelper.loadImage(binding.dragImg, WelfareUiHelper.getTheme().defaultIcon(), task.collapseIcon)
        val isCountingDown =
            task.taskStatus == 0 && task.countEndTime - System.currentTimeMillis() > 0
        binding.titleTv?.apply {
            visibility = if (isCountingDown) View.GONE else View.VISIBLE
            text = task.btnText
        }
        binding.floatCdv?.root?.visibility = if (isCountingDown) View.VISIBLE else View.GONE
        if (task.taskStatus == 1) {
            binding.titleTv?.setTextColor(WelfareUiHelper.getTheme().claimTextColor())
        } else {
            binding.titleTv?.setTextColor(WelfareUiHelper.getTheme().normalTextColor())
        }
        if (isCountingDown) {
            // Countdown start is reported only while shown, but the countdown itself runs either
            // way.
            if (showing) {
                viewCallBack.onCountdownStart()
            }
            // Remaining time is in milliseconds. For example, an end time 90000 ms after now
            // starts a 90-second countdown, whose finish calls hideIfShowing.
            countDown?.start(
                task.countEndTime - System.currentTimeMillis(),
                object : CountDownViewHolder.CountDownFinishListener {
                    override fun onFinish() {
                        hideIfShowing()
                    }
                })
        }

        val paddingStart = WelfareUiHelper.dp2px(0f)
        val paddingEnd = WelfareUiHelper.dp2px(9f)

        // Status 1 (claimable) takes precedence over the countdown background.
        if (task.taskStatus == 1) {
            binding.root.background = claimBg
        } else {
            // 非领取态
            binding.root.background = if (isCountingDown) countBg else watchBg
        }
        binding.root.setPadding(paddingStart, 0, paddingEnd, 0)
    }

    /**
     * Built lazily once per holder, like the other two backgrounds, so theme colors are read on
     * first use and not refreshed afterwards.
     */
    private val watchBg: Drawable by lazy {
        val theme = WelfareUiHelper.getTheme()
        val radius = WelfareUiHelper.dp2px(17f).toFloat()
        val radiusArr = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
        DrawableUtils.createRoundRectDrawable(
            context,
            theme.watchBgColor(),
            theme.watchStrokeColor(),
            WelfareUiHelper.dp2px(1f),
            radiusArr
        )
    }

    private val claimBg: Drawable by lazy {
        val theme = WelfareUiHelper.getTheme()
        val radius = WelfareUiHelper.dp2px(17f).toFloat()
        val radiusArr = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
        DrawableUtils.createRoundRectDrawable(
            context,
            theme.claimBgColor(),
            theme.claimStrokeColor(),
            WelfareUiHelper.dp2px(1f),
            radiusArr
        )
    }

    private val countBg: Drawable by lazy {
        val theme = WelfareUiHelper.getTheme()
        val radius = WelfareUiHelper.dp2px(17f).toFloat()
        val radiusArr = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)
        DrawableUtils.createRoundRectDrawable(
            context,
            theme.countBgColor(),
            theme.countStrokeColor(),
            WelfareUiHelper.dp2px(1f),
            radiusArr
        )
    }

    private fun initBinding() {
        if (layoutBind == null) {
            layoutBind = WelfareFloatLeftViewLayoutBinding.inflate(layoutInflater)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Places the button 100dp above the container's bottom. If dp2px(100f) returns 300 and
            // the container is 2000px tall, the top margin is 1700px. The height is read once,
            // when the binding is first built, so it depends on the container having been laid
            // out.
            layoutParams.topMargin = rootView.height - WelfareUiHelper.dp2px(100f)
            layoutParams.leftMargin = -WelfareUiHelper.dp2px(1f)
            layoutBind?.root?.dragEnabled = false
            layoutBind?.root?.layoutParams = layoutParams
            layoutBind?.root?.setMStatusBarHeight(viewCallBack.getStatusBarHeight())
            layoutBind?.root?.setDragViewListener(object : DraggingConstraintLayout.DragViewListener {
                override fun onClick(clickView: View) {
                    task?.let {
                        // A click goes to onCountdownTask when the task's countDown is positive
                        // and its status is not 1. Any other click goes to onTaskClick, and a
                        // click with no task does nothing.
                        if (it.countDown > 0 && it.taskStatus != 1) {
                            // 还在倒计时
                            viewCallBack.onCountdownTask(it)
                        } else {
                            viewCallBack.onTaskClick(clickView, it)
                        }
                    }
                }
            })
            // Created once per inflated binding. It stays null if floatCdv is absent, and then
            // bindTask's countdown start does nothing.
            countDown = layoutBind?.floatCdv?.let { view ->
                CountDownViewHolder(view).apply {
                    val iconSize = WelfareUiHelper.dp2px(12f)
                    setIcon(null)
                    setSize(iconSize, iconSize)
                    val textColor = Color.parseColor("#333333")
                    setTextColor(textColor)
                    setTextSize(WelfareUiHelper.sp2px(9f))
                    setSuffixTextSize(WelfareUiHelper.sp2px(9f))
                    setSuffixColor(textColor)
                    setTypeface(Typeface.DEFAULT_BOLD)
                }
            }
        }
        // Runs on every show, not only after inflating, so the view always reflects the latest
        // stored task.
        bindTask(task)
    }

    /**
     * Implemented by the host. It receives clicks and countdown events and supplies the status bar
     * height used when the layout is created.
     */
    interface ViewCallback {

        fun onTaskClick(view: View, task: SuspensionTaskVo)

        fun getStatusBarHeight(): Int

        fun onCountdownStart()

        fun onCountdownStop()

        fun onCountdownTask(task: SuspensionTaskVo?)

        fun onTaskCleared()
    }
}

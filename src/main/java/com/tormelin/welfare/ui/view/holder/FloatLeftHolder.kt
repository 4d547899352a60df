/*
 * Manages a floating button on the left edge of rootView that shows the current SuspensionTaskVo
 * as an icon plus either its button text or a live countdown. show() inflates the layout once
 * through initView(), replays taskVo through updateTask() and attaches the root. hide() detaches
 * it but keeps the binding, while release() drops the binding so the next show() inflates again.
 * FloatLeftCallBack receives clicks and countdown events, and the start and end events go out only
 * while isShowing is true.
 */
package com.tormelin.welfare.ui.view.holder

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tormelin.analytics.ExposureTracker
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.data.SuspensionTaskVo
import com.tormelin.welfare.databinding.WelfareFloatLeftViewLayoutBinding
import com.tormelin.welfare.widget.DraggingConstraintLayout
import welfare.sign.WelfareFacade

class FloatLeftHolder(
    private val rootView: ViewGroup,
    private val layoutInflater: LayoutInflater,
    private val viewCallBack: FloatLeftCallBack,
) {
    private val context = rootView.context

    /**
     * Null until the first show() and again after release(); every update path checks it, so
     * updateTask() on a never-shown holder only stores taskVo for later.
     */
    var binding: WelfareFloatLeftViewLayoutBinding? = null
    var taskVo: SuspensionTaskVo? = null
    /**
     * Created along with each new binding in initView(); release() stops it without clearing it,
     * and the next inflation replaces it.
     */
    private var countDownView: CountDownDisplay? = null

    /**
     * True from the start of show() until hide(); gates the countdown start and end callbacks.
     */
    var isShowing = false

    /**
     * Each background is built on first use and then reused by this holder. The first and last
     * radius pairs are zero, giving two square corners and two 17dp ones. All three backgrounds
     * share this shape and a 1dp stroke and differ only in colors.
     */
    private val normalBgDrawable = lazy {
        val theme = WelfareFacade.config
        val cornerDP = WelfareFacade.dpToPx(17f)
        val radii = floatArrayOf(
            0f,
            0f,
            cornerDP.toFloat(),
            cornerDP.toFloat(),
            cornerDP.toFloat(),
            cornerDP.toFloat(),
            0f,
            0f
        )
        DrawableUtils.createRadiiRectWithStroke(
            context,
            theme.translucentWhite, theme.redTranslucent, WelfareFacade.dpToPx(1f), radii
        )
    }
    private val normalBg get() = normalBgDrawable.value

    private val completedBgDrawable = lazy {
        val theme = WelfareFacade.config
        val cornerDP = WelfareFacade.dpToPx(17f)
        val radii = floatArrayOf(
            0f,
            0f,
            cornerDP.toFloat(),
            cornerDP.toFloat(),
            cornerDP.toFloat(),
            cornerDP.toFloat(),
            0f,
            0f
        )
        DrawableUtils.createRadiiRectWithStroke(
            context,
            theme.translucentWhiteAlt,
            theme.orangeTranslucent,
            WelfareFacade.dpToPx(1f),
            radii
        )
    }
    private val completedBg get() = completedBgDrawable.value

    private val countdownBgDrawable = lazy {
        val theme = WelfareFacade.config
        val cornerDP = WelfareFacade.dpToPx(17f)
        val radii = floatArrayOf(
            0f,
            0f,
            cornerDP.toFloat(),
            cornerDP.toFloat(),
            cornerDP.toFloat(),
            cornerDP.toFloat(),
            0f,
            0f
        )
        DrawableUtils.createRadiiRectWithStroke(
            context,
            theme.translucentWhite2,
            theme.redTranslucent2,
            WelfareFacade.dpToPx(1f),
            radii
        )
    }
    private val countdownBg get() = countdownBgDrawable.value

    /**
     * Inflation happens once per binding, but the trailing updateTask(taskVo) runs on every call,
     * so each show() reflects the latest task and hides again if it is null.
     */
    private fun initView() {
        if (binding == null) {
            WelfareFloatLeftViewLayoutBinding.inflate(layoutInflater).let {
                binding = it
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // The position is fixed from rootView's height at inflation time: with a 2000px
                // container and dpToPx(100f) giving 300px, the top margin is 1700px, and later
                // resizes don't move it.
                layoutParams.topMargin = rootView.height - WelfareFacade.dpToPx(100f)
                layoutParams.leftMargin = -WelfareFacade.dpToPx(1f)
                it.root.dragHorizontal = false
                it.root.layoutParams = layoutParams
                it.root.mStatusBarHeight = viewCallBack.getStatusBarHeight()
                it.root.dragViewListener = object : DraggingConstraintLayout.DragViewListener {
                    override
                    fun onClick(clickView: View) {
                        taskVo?.let {
                            // Routing reads the countDown field, not countEndTime: countDown 5
                            // with taskStatus 0 goes to onCountDownClick, and taskStatus 1 goes to
                            // onTaskClick whatever countDown holds. A null taskVo ignores the
                            // click.
                            if (it.countDown > 0 && it.taskStatus != 1) {
                                viewCallBack.onCountDownClick(it)
                            } else {
                                viewCallBack.onTaskClick(clickView, it)
                            }
                        }
                    }
                }
                val floatDisplay =
                    CountDownDisplay(it.floatCdv)
                val size = WelfareFacade.dpToPx(12f)
                floatDisplay.setBackgroundDrawable(null)
                floatDisplay.setSize(size, size)
                floatDisplay.setNumberColor(Color.parseColor("#333333"))
                floatDisplay.setNumberTextSize(WelfareFacade.spToPx(9f).toFloat())
                floatDisplay.setDividerTextSize(WelfareFacade.spToPx(9f).toFloat())
                floatDisplay.setDividerColor(Color.parseColor("#333333"))
                floatDisplay.setNumberTypeface(Typeface.DEFAULT_BOLD)
                countDownView = floatDisplay
            }
        }
        updateTask(taskVo)
    }

    /**
     * taskVo is stored first because hide(), isCountingDown(), the click listener and the next
     * show() all read it.
     */
    fun updateTask(task: SuspensionTaskVo?) {
        taskVo = task
        if (task == null) {
            hide()
            // Only this null-task path notifies the callback; a direct hide() call does not.
            viewCallBack.onHidden()
        } else {
            binding?.let {
                val theme = WelfareFacade.config
                WelfareFacade.loadImage(
                    it.dragImg, theme.floatIconRes, task.collapseIcon
                )
                // A pending task whose end time is still ahead shows the countdown instead of the title
                val cd =
                    task.taskStatus == 0 && ((task.countEndTime - System.currentTimeMillis()) > 0)
                // With taskStatus 0 and countEndTime 30 s ahead, cd is true, the title is hidden
                // and the countdown starts from about 30000 ms. Once the end time has passed, the
                // title returns.
                it.titleTv?.visibility = if (cd) View.GONE else View.VISIBLE
                it.titleTv?.text = task.btnText
                it.floatCdv?.root?.visibility = if (cd) View.VISIBLE else View.GONE
                if (task.taskStatus == 1) {
                    it.titleTv?.setTextColor(theme.orangeColor)
                } else {
                    it.titleTv?.setTextColor(theme.redAlt)
                }
                if (cd) {
                    // When show() drives this through initView(), isShowing is already true, so
                    // each show of a counting task fires onCountDownStart; updates made while
                    // hidden start the timer silently.
                    if (isShowing) {
                        viewCallBack.onCountDownStart()
                    }
                    countDownView?.start(task.countEndTime - System.currentTimeMillis(), object :
                        CountDownDisplay.EndCallback {
                        override fun onEnd() {
                            this@FloatLeftHolder.onCountDownEnd()
                        }
                    })
                } else {
                    countDownView?.stop()
                }
                val paddingLeft = WelfareFacade.dpToPx(0f)
                val paddingRight = WelfareFacade.dpToPx(9f)
                if (task.taskStatus == 1) {
                    it.root.background = completedBg
                } else {
                    it.root.background= if (cd) {
                        countdownBg
                    } else {
                        normalBg
                    }
                }
                it.root.setPadding(paddingLeft, 0, paddingRight, 0)
            }
        }
    }

    fun hide() {
        isShowing = false
        countDownView?.stop()
        binding?.let {
            it.root.visibility = View.GONE
        }
        binding?.root?.removeFromParent()
    }

    /**
     * Uses the same test as cd in updateTask(); a null taskVo yields false.
     */
    fun isCountingDown() : Boolean {
        return taskVo?.taskStatus == 0  && (taskVo?.countEndTime?:0L) > System.currentTimeMillis()
    }

    /**
     * Only forwards the event. Any switch from the countdown back to the title has to come from a
     * later updateTask() call.
     */
    private fun onCountDownEnd() {
        if (isShowing) {
            viewCallBack.onCountDownEnd()
        }
    }

    fun release() {
        countDownView?.stop()
        binding?.run {
            this.root.removeFromParent()
        }
        this.binding = null
    }

    fun show() {
        // The flag is set before initView() because updateTask() reads it to fire
        // onCountDownStart, and for a null task hide() resets it to false, which the next line
        // uses to skip attaching.
        isShowing = true
        initView()
        if (!isShowing) return
        binding?.let {
            it.root.visibility = View.VISIBLE
        }
        binding?.root?.attachToContainer(rootView)
        ExposureTracker.onExposure(binding?.root, taskVo?.btnNdaction)
    }

    interface FloatLeftCallBack {
        fun onTaskClick(clickView: View, taskInfo: SuspensionTaskVo)
        fun onCountDownClick(taskInfo: SuspensionTaskVo?)
        fun onCountDownStart()
        fun onCountDownEnd()
        fun onHidden()
        fun getStatusBarHeight(): Int
    }
}

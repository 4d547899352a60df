/*
 * Manages a round floating button near the bottom-right of rootView that shows a task's icon,
 * button text and reward string. show() inflates the layout once, replays taskVo through
 * updateTask() and attaches the root. hide() and dismiss() detach it but keep the binding for
 * reuse. Clicks go to FloatRightCallBack, split between countdown and normal task clicks.
 */
package com.tormelin.welfare.ui.view.holder

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.data.SuspensionTaskVo
import com.tormelin.welfare.databinding.WelfareFloatRightViewLayoutBinding
import com.tormelin.welfare.widget.DraggingConstraintLayout
import welfare.sign.WelfareFacade

class FloatRightHolder(
    private val rootView: ViewGroup,
    private val layoutInflater: LayoutInflater,
    val viewCallBack: FloatRightCallBack
) {
    private val context = rootView.context
    var binding: WelfareFloatRightViewLayoutBinding? = null
    var taskVo: SuspensionTaskVo? = null
    /**
     * Set at the end of show() and cleared in hide().
     */
    var isShowing = false

    /**
     * Built with corner radius 0 and then switched to OVAL, so bgView gets a stroked ellipse
     * filling its bounds. It is created once per holder, on first use.
     */
    private val circleBgDrawable =  lazy {
        DrawableUtils.createRoundRectWithStroke(
            context,
            WelfareFacade.config.cream,
            WelfareFacade.config.pinkCoral,
            WelfareFacade.dpToPx(1f),
            0
        ).apply {
            shape = GradientDrawable.OVAL
        }
    }

    private val circleBg get() = circleBgDrawable.value

    private fun initView() {
        if (binding == null) {
            binding = WelfareFloatRightViewLayoutBinding.inflate(layoutInflater).also {
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // Margins come from the container size at inflation time: a 1080x2000px container
                // with dpToPx giving 3px per dp yields topMargin 2000 - 360 = 1640px and
                // leftMargin 1080 - 165 = 915px.
                layoutParams.topMargin = rootView.height - WelfareFacade.dpToPx(120f)
                layoutParams.leftMargin = rootView.width - WelfareFacade.dpToPx(55f)
                it.titleTv?.setTextColor(WelfareFacade.config.white2)
                it.root.dragHorizontal = false
                it.root.layoutParams = layoutParams
                it.root.mStatusBarHeight = viewCallBack.getStatusBarHeight()
                it.root.dragViewListener = object : DraggingConstraintLayout.DragViewListener {
                    override
                    fun onClick(clickView: View) {
                        taskVo?.let {
                            // A task with countDown above 0 that is not in taskStatus 1 goes to
                            // onCountDownClick; every other task goes to onTaskClick, and a null
                            // taskVo ignores the click.
                            if (it.countDown > 0 && it.taskStatus != 1) {
                                viewCallBack.onCountDownClick(it)
                            } else {
                                viewCallBack.onTaskClick(clickView, it)
                            }
                        }
                    }
                }
                it.bgView?.background = circleBg
            }
        }
        updateTask(taskVo)
    }

    fun dismiss() {
        hide()
    }


    /**
     * Without a binding only taskVo changes, and show() later replays it through initView(). A
     * null task hides the button without any callback.
     */
    fun updateTask(task: SuspensionTaskVo?) {
        taskVo = task
        if (task == null) {
            hide()
        } else {
            binding?.let {
                WelfareFacade.loadImageDefault(
                    it.dragImg,
                    task.collapseIcon
                )
                it.titleTv?.text = task.btnText
                it.jinfenTv?.text = task.rewardNumStr
            }
        }
    }

    /**
     * Reports only whether a task is stored, not whether the button is visible.
     */
    fun hasTask() : Boolean {
        return taskVo != null
    }

    fun onDestroy() {
    }

    /**
     * The binding is kept, so the next show() reattaches the same view without inflating again.
     */
    fun hide() {
        binding?.let {
            it.root.visibility = View.GONE
        }
        binding?.root?.removeFromParent()
        isShowing = false
    }

    fun show() {
        initView()
        binding?.let {
            it.root.visibility = View.VISIBLE
        }
        binding?.root?.attachToContainer(rootView)
        isShowing = true
    }

    interface FloatRightCallBack {
        fun onTaskClick(clickView: View, taskInfo: SuspensionTaskVo)
        fun onCountDownClick(taskInfo: SuspensionTaskVo?)
        fun onCountDownEnd()
        fun getStatusBarHeight(): Int
    }
}

/*
 * Shows a floating task button over a given root view group and sends its clicks to a
 * ViewCallBack. The layout is inflated only on the first show, and is then positioned from the
 * root's size, themed and given a click listener. setTaskData stores the task and fills the icon
 * and texts, but it can fill them only once the binding exists. For that reason initView applies
 * the stored task again after inflating. hide and dismiss detach the view but keep the binding, so
 * the next show reuses the same view.
 */
package com.tormelin.welfare.ui.view.holder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.welfare.data.SuspensionTaskVo
import com.tormelin.welfare.databinding.WelfareFloatRightViewLayoutBinding
import com.tormelin.welfare.widget.DraggingConstraintLayout
import config.WelfareConfig

/**
 * 右侧悬浮任务入口
 */
internal class RightFloatViewHolder(
    private val rootView: ViewGroup, private val layoutInflater: LayoutInflater, val viewCallBack: ViewCallBack
) {
    /**
     * Stays null until the first show; every later show reuses it.
     */
    var binding: WelfareFloatRightViewLayoutBinding? = null
    /**
     * May be set before any view exists, in which case it is applied on the next show.
     */
    var taskVo: SuspensionTaskVo? = null

    /**
     * Set by show and hide only, so it records the last call rather than what is actually on
     * screen.
     */
    var visible = false

    private val context: Context = rootView.context

    private fun initView() {
        binding ?: kotlin.run {
            binding = WelfareFloatRightViewLayoutBinding.inflate(layoutInflater).apply {
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // The margins are worked out once from the root's size at first inflation, placing
                // the button near the bottom-right corner. For example, with a root 1920 px tall
                // and dp2px(120F) returning 360, topMargin is 1560. If the root has not been laid
                // out yet its size is 0, and both margins come out negative.
                layoutParams.topMargin = rootView.height - WelfareConfig.dp2px(120F)
                layoutParams.leftMargin = rootView.width - WelfareConfig.dp2px(55F)
                titleTv.setTextColor(WelfareConfig.getTheme().textColor())
                bgView.background = claimBg
                root.dragEnabled = false
                root.layoutParams = layoutParams
                root.mStatusBarHeight = viewCallBack.getStatusBarHeight()
                root.setDragViewListener(object : DraggingConstraintLayout.DragViewListener {
                    override fun onClick(clickView: View) {
                        taskVo?.let {
                            // A positive countDown with taskStatus other than 1 goes to the
                            // countdown callback. For example, countDown 30 with status 0 calls
                            // onCountDownClick, and countDown 30 with status 1 calls onTaskClick.
                            if (it.countDown > 0 && it.taskStatus != 1)
                                viewCallBack.onCountDownClick(it)
                            else
                                viewCallBack.onTaskClick(clickView, it)
                        }
                    }
                })
            }
        }
        // Needed because a setTaskData call made before inflation only stored the task.
        setTaskData(taskVo)
    }

    fun setTaskData(o: SuspensionTaskVo?) {
        taskVo = o
        if (o == null) {
            hide()
            return
        }
        // Without a binding the task is kept but the views stay unfilled until show runs.
        val binding = binding ?: return
        val data = o
        WelfareConfig.loadImage(binding.dragImg, data.collapseIcon)
        binding.titleTv.text = data.btnText
        binding.jinfenTv.text = data.rewardNumStr
    }

    fun hide() {
        // The null-safe calls leave views untouched if nothing was inflated, yet visible is still
        // cleared.
        binding?.root?.visibility = View.GONE
        binding?.root?.detach()
        visible = false
    }

    fun show() {
        initView()
        binding?.root?.visibility = View.VISIBLE
        binding?.root?.attachTo(rootView)
        visible = true
    }

    fun hasTask(): Boolean {
        return taskVo != null
    }

    /**
     * Built once, on first inflation, as an oval with a 1 dp stroke; it keeps the theme colours
     * read at that moment.
     */
    private val claimBg: Drawable by lazy {
        val mConfig = WelfareConfig
        val theme = mConfig.getTheme()
        val drawable = DrawableUtils.createDrawable(
            context, theme.fillColor(), theme.strokeColor(), mConfig.dp2px(1F), Color.TRANSPARENT
        )
        drawable.shape = GradientDrawable.OVAL
        drawable
    }

    fun onRelease() {

    }

    /**
     * Same as hide; the binding and the stored task are kept.
     */
    fun dismiss() {
        hide()
    }

    /**
     * Supplies the status bar height used by the root layout and receives the two kinds of click.
     */
    interface ViewCallBack {
        fun getStatusBarHeight(): Int
        fun onTaskClick(clickView: View, taskVo: SuspensionTaskVo)
        fun onCountDownClick(taskVo: SuspensionTaskVo?)
        fun onClose()
    }
}

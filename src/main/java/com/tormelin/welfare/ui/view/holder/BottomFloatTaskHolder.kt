/*
 * Shows a bottom floating task bar that is inflated lazily from a ViewStub, picks one of two tasks
 * to display and keeps the bar in step with that task's countdown. show() returns early on an
 * empty pair, wires listeners and styling once through bindViews(), then renders through
 * setTaskPair() and bindData(), which choose the task with pickTask() and start the
 * CountDownDisplay. The visible flag, lastDismissTime and boundTask are shared by the close
 * button, showIfDue() and updateVisibility(). Closing records the time, and showIfDue() re-shows
 * the bar only after the task's showInterval has passed and its countdown has ended.
 */
package com.tormelin.welfare.ui.view.holder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewStub
import com.tormelin.analytics.ExposureTracker
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.view.TextSpanHelper
import com.tormelin.welfare.R
import com.tormelin.welfare.data.SuspensionTaskVo
import com.tormelin.welfare.databinding.WelfareBottomFloatLayoutBinding
import com.tormelin.welfare.viewmodel.WelfareViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import welfare.sign.WelfareFacade

/**
 * 底部浮层任务视图持有者。
 *
 * - [visible]: 浮层是否应该被展示。
 * - [taskPair]: 持有实际展示的任务数据。
 * - [isDetached]: 检查 View 是否已从 ViewStub 解绑（即已 inflate）。
 * - [boundTask]: 缓存最后绑定的任务。
 */
class BottomFloatTaskHolder(
    private val viewStub: ViewStub,
    /** WelfareViewModel 用于任务点击交互回调 */
    private val viewModel: WelfareViewModel,
    private val dismissListener: DismissListener
) {
    // ===== 子类型定义 =====

    interface DismissListener {
        /**
         * The close button passes true; hideIfEmpty() and applyVisibility() pass false when they
         * hide the bar for other reasons.
         */
        fun onVisibilityChanged(visible: Boolean)
        /**
         * Called by show() right after the root is made visible.
         */
        fun onShow()
    }

    /**
     * 两项任务组合。
     */
    class TaskPair(val primary: SuspensionTaskVo?, val secondary: SuspensionTaskVo?)

    // ===== 状态字段 =====

    /** 标记浮层是否"应该被展示" */
    private var visible: Boolean = false

    /** 两项任务组合 */
    private var taskPair: TaskPair? = null

    /** 上次被用户主动关闭的时间戳（ms）。0 表示从未关闭 */
    private var lastDismissTime: Long = 0L

    /** 当前绑定的任务 */
    private var boundTask: SuspensionTaskVo? = null

    /** 正在运行的倒计时结束协程的引用 */
    private var bindJob: Job? = null

    /** 倒计时显示控制器 */
    private var countDown: CountDownDisplay? = null

    /** 视图事件与样式是否已绑定 */
    private var viewsBound: Boolean = false

    // ===== View Binding =====

    /** 懒加载 binding，首次访问时 inflate ViewStub */
    private val binding by lazy { inflateBinding() }

    /** 待完成按钮背景（红色粉色） */
    private val pendingBackground by lazy { createPendingBackground() }

    /** 已完成按钮背景（暖橙色） */
    private val completedBackground by lazy { createCompletedBackground() }

    /**
     * 绑定视图事件。
     *
     * 初始化倒计时样式并设置点击回调。
     */
    private fun bindViews() {
        // This runs only on the first show, whether or not the stub was inflated earlier;
        // later shows reuse the listeners and styling set here.
        if (viewsBound) return
        viewsBound = true

        // Accessing binding here inflates the stub if nothing has inflated it yet.
        countDown = CountDownDisplay(binding.bottomFloatCdv).apply {
            // Each digit cell is a 15dp square with no background of its own, so the rounded
            // background set on the countdown group shows behind it.
            val sizePx = WelfareFacade.dpToPx(15f)
            setBackgroundDrawable(null)
            setSize(sizePx, sizePx)
            val textWhiteColor = Color.parseColor("#999999")
            setNumberColor(textWhiteColor)
            setNumberTextSize(WelfareFacade.sizePx2dp(13f).toFloat())
            setDividerTextSize(WelfareFacade.sizePx2dp(13f).toFloat())
            setDividerColor(textWhiteColor)
        }

        binding.root.setBackgroundResource(R.drawable.bg_bf000000_8)
        binding.bottomFloatCdvGroup.setBackgroundResource(R.drawable.bg_f2f2f2_16)
        binding.bottomFloatClose.setImageDrawable(
            DrawableUtils.tintDrawableFromResource(
                binding.root.context,
                WelfareFacade.config.greyBrown, R.drawable.welfare_sign_dialog_close
            )
        )

        // Closing hides the bar but keeps taskPair, so showIfDue() can bring it back later; the
        // stored time starts the showInterval wait.
        binding.closeView.setOnClickListener {
            visible = false
            binding.root.visibility = View.GONE
            countDown?.stop()
            lastDismissTime = System.currentTimeMillis()
            dismissListener.onVisibilityChanged(true)
        }
        // A completed task (status 1) goes to the view model's task handler, and an uncompleted
        // one reacts only once its countEndTime has passed, so taps during a running countdown do
        // nothing here.
        binding.root.setOnClickListener {
            if (taskPair == null) return@setOnClickListener
            val task = boundTask ?: return@setOnClickListener
            if (task.taskStatus == 1) {
                viewModel.onSuspensionTaskClick(task)
            } else if (task.countEndTime < System.currentTimeMillis()) {
                viewModel.bindClick(it, task.btnNdaction ?: "")
            }
        }
        // The countdown group is visible only while a countdown runs, so taps on it show a notice
        // instead of acting on the task.
        binding.bottomFloatCdvGroup.setOnClickListener {
            WelfareFacade.notifyCode(R.string.wc_watch_freezing_toast)
        }
        visible = true
    }

    /**
     * 将任务数据渲染到视图上。
     */
    private fun bindData() {
        // Cancels any reload scheduled for an earlier pair, so only the current pair can trigger
        // one.
        bindJob?.cancel()
        val pair = taskPair
        // hideIfEmpty() clears state and hides the bar when both tasks are null, and the pair ==
        // null check lets pair be used as non-null below.
        if (hideIfEmpty(pair) || pair == null) return


        val content = pickTask(pair)
        // Stored even when null, so the root click handler and showIfDue() see the task that is
        // actually shown.
        boundTask = content
        if (content == null) return

        val primaryTask = pair.primary
        // When the primary is uncompleted and still counting down while a secondary exists,
        // pickTask() shows the secondary. A reload is then scheduled for the primary's countDown
        // seconds plus one, for example countDown 5 waits 6000 ms, and it fires only if the bar is
        // still on screen.
        if (primaryTask?.taskStatus != 1 && (primaryTask?.countEndTime
                ?: 0L) > System.currentTimeMillis()
        ) {
            if (pair.secondary != null) {
                // 主任务倒计时结束后，若浮层仍在显示则刷新数据
                bindJob = viewModel.scope.launch {
                    val countPair = primaryTask?.countDown ?: 0
                    if (countPair <= 0) return@launch
                    delay((countPair + 1) * 1000L)
                    if (binding.root.isShown)
                        viewModel.reloadPage()
                }
            }
        }

        binding.bottomFloatTitle.text = TextSpanHelper.bracketStyled(
            binding.root.context, content.text, WelfareFacade.config.darkRed2, false, false, 0
        )
        val iconParams = binding.bottomFloatIcon.layoutParams
        // The secondary task's icon is drawn at 28dp and the primary's at 21dp.
        if (content == pair.secondary) {
            iconParams.width = WelfareFacade.dpToPx(28f).toInt()
            iconParams.height = WelfareFacade.dpToPx(28f).toInt()
        } else {
            iconParams.width = WelfareFacade.dpToPx(21f).toInt()
            iconParams.height = WelfareFacade.dpToPx(21f).toInt()
        }
        WelfareFacade.loadImageDefault(binding.bottomFloatIcon, content.icon)
        // INVISIBLE keeps the button's layout space while the countdown group takes its place.
        // countDown is null until bindViews() has run, and in that case no countdown starts.
        if (content.countEndTime > System.currentTimeMillis()) {
            binding.bottomFloatBtn.visibility = View.INVISIBLE
            binding.bottomFloatCdvGroup.visibility = View.VISIBLE

            countDown?.start(content.countEndTime - System.currentTimeMillis(), object :
                CountDownDisplay.EndCallback {
                override fun onEnd() {
                    // Reloading the page supplies fresh task data once this countdown reaches
                    // zero.
                    viewModel.reloadPage()
                }
            })
        } else {
            binding.bottomFloatBtn.visibility = View.VISIBLE
            binding.bottomFloatCdvGroup.visibility = View.GONE
        }
        // 待完成 vs 已完成 背景色分离
        val btnBg = if (content.taskStatus == 1) {
            completedBackground
        } else {
            pendingBackground
        }
        binding.bottomFloatBtn.background = btnBg
        binding.bottomFloatBtn.text = content.btnText

    }

    /**
     * 两项任务选择逻辑。
     *
     * 若 [TaskPair.primary] 已完成或倒计时已结束则展示它；
     * 否则优先展示 [TaskPair.secondary]。
     */
    private fun pickTask(pair: TaskPair): SuspensionTaskVo? {
        // For example, a primary with status 0 whose countEndTime is 5 s ahead yields the
        // secondary if one exists and otherwise the primary itself, while the same primary with
        // status 1 is returned at once.
        if (pair.primary != null && (pair.primary.taskStatus == 1 || pair.primary.countEndTime <= System.currentTimeMillis())) {
            return pair.primary
        } else if (pair.secondary != null) {
            return pair.secondary
        } else {
            return pair.primary
        }
    }

    /**
     * Returns true when the pair holds no task at all. The view is touched only if the stub is
     * already inflated, so an empty pair never inflates the layout just to hide it.
     */
    private fun hideIfEmpty(pair: TaskPair?): Boolean {
        if (pair?.primary == null && pair?.secondary == null) {
            visible = false
            boundTask = null
            if (viewStub.parent == null) {
                binding.root.visibility = View.GONE
                dismissListener.onVisibilityChanged(false)
            }
            return true
        }
        return false
    }

    /**
     * 距上次关闭超过展示间隔且任务倒计时已结束时，重新显示浮层。
     */
    fun showIfDue() {
        // Re-showing applies only after inflation and after a dismissal, because lastDismissTime
        // stays 0 until the close button or setLastDismissTime() sets it.
        if (!isDetached()) return
        val pair = taskPair ?: return
        if (lastDismissTime <= 0) return

        // Elapsed time is counted in whole seconds. With showInterval 30, a dismissal 30 s ago
        // still returns and one 31 s ago re-shows, provided the task's countEndTime is already
        // past.
        val elapsedSec = (System.currentTimeMillis() - lastDismissTime) / 1000
        val task = boundTask
        if (task != null) {
            if (elapsedSec <= task.showInterval) return
            if (task.countEndTime >= System.currentTimeMillis()) return
        } else {
            // Without a bound task, for instance after resetBoundTask(), the task that pickTask()
            // would choose decides, and a missing task falls back to a 10-second interval.
            val fallback = pickTask(pair)
            if (elapsedSec <= (fallback?.showInterval ?: 10)) return
            if ((fallback?.countEndTime ?: 0L) >= System.currentTimeMillis()) return
        }

        show(pair)
    }

    /**
     * 重置内部变量，不影响ui展示
     */
    fun resetBoundTask() {
        // Setting visible lets updateVisibility() act again, and clearing boundTask sends
        // showIfDue() down its pickTask() path.
        visible = true
        boundTask = null
    }

    /** 获取当前展示的任务对 */
    fun getPrimaryPair(): TaskPair? = taskPair

    /**
     * 更新任务数据并刷新视图。
     */
    fun setTaskPair(pair: TaskPair?) {
        taskPair = pair
        bindData()
    }

    fun isVisible(): Boolean = visible

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun getCountDown(): CountDownDisplay? = countDown

    fun setCountDown(countDown: CountDownDisplay?) {
        this.countDown = countDown
    }

    /**
     * ViewStub.inflate() removes the stub from its parent, so a null parent means the layout has
     * been inflated.
     */
    fun isDetached(): Boolean = viewStub.parent == null

    fun getLastDismissTime(): Long = lastDismissTime

    fun setLastDismissTime(time: Long) {
        lastDismissTime = time
    }

    fun getBindJob(): Job? = bindJob

    fun setBindJob(job: Job?) {
        this.bindJob = job
    }

    fun getViewStub(): ViewStub = viewStub

    /**
     * 立即显示浮层并绑定任务。
     */
    fun show(pair: TaskPair?) {
        // An empty pair hides the bar and returns before anything is inflated.
        if (hideIfEmpty(pair)) {
            return
        }
        visible = true

        // bindViews() must run before setTaskPair(), so that countDown exists when bindData()
        // starts it.
        bindViews()
        setTaskPair(pair)

        binding.root.visibility = View.VISIBLE
        dismissListener.onShow()

        // Exposure is reported with the primary task's action, whichever task is displayed.
        ExposureTracker.onExposure(
            binding.root,
            pair?.primary?.btnNdaction
        )
    }

    /**
     * 立即隐藏浮层，取消倒计时协程。
     */
    fun hide() {
        // Leaves the visible flag and any running countdown untouched, so updateVisibility() can
        // show the bar again.
        binding.root.visibility = View.GONE
        bindJob?.cancel()
    }

    /**
     * 更新可见性。
     *
     * 仅当浮层应为可见 (visible=true) 且 View 已 inflate 时才生效。
     */
    fun updateVisibility(shouldShow: Boolean) {
        // Does nothing before inflation or after the user closed the bar, so this call cannot undo
        // a close.
        if (!isDetached()) return
        if (!visible) return

        applyVisibility(shouldShow)
    }

    private fun applyVisibility(shouldShow: Boolean) {
        val root = binding.root
        var visibility = View.VISIBLE
        if (!shouldShow) {
            //自己被隐藏了多一份处理
            dismissListener.onVisibilityChanged(false)
            visibility = View.GONE
        }
        root.visibility = visibility
    }

    /**
     * 检查当前浮层是否持有有效任务数据。
     */
    fun hasTask(): Boolean = taskPair?.primary != null || taskPair?.secondary != null

    // ===== 视图初始化 =====

    /**
     * 懒加载 inflate WelfareBottomFloatLayoutBinding。
     */
    private fun inflateBinding(): WelfareBottomFloatLayoutBinding {
        // A ViewStub can be inflated only once, and the lazy binding property makes sure this runs
        // a single time.
        return WelfareBottomFloatLayoutBinding.bind(viewStub.inflate())
    }

    /**
     * 创建"待完成"按钮背景（红色粉色）。
     */
    private fun createPendingBackground(): GradientDrawable {
        // Both button backgrounds are 13dp rounded rectangles, each created once per holder
        // through its lazy property.
        return DrawableUtils.createRoundRect(
            viewStub.context,
            WelfareFacade.config.redPink,
            WelfareFacade.dpToPx(13f)
        )
    }

    /**
     * 创建"已完成"按钮背景（暖橙色）。
     */
    private fun createCompletedBackground(): GradientDrawable {
        return DrawableUtils.createRoundRect(
            viewStub.context,
            WelfareFacade.config.orangeDark,
            WelfareFacade.dpToPx(13f)
        )
    }

}

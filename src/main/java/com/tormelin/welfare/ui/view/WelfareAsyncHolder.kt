/*
 * Holds the asynchronously inflated welfare page and wires it up once its layout exists. When the
 * stub inflates, the holder binds the layout and waits until the view is attached to a window. It
 * then sets the top insets and the header, both navigator tab strips, the task list, a collapsing
 * behavior and the floating task cards. The owner then pushes data in through the bind, update and
 * show methods, and most of them return early while binding is null. Scrolling drives the
 * behavior's listener, which fades the list background and the header. Three floating holders
 * share topTask and bottomTask: a left card, a right card and a bottom float. Showing the bottom
 * float hides both side cards, and updateBottomFloat chooses which side card shows.
 */
package com.tormelin.welfare.ui.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.welfare.callback.WelfareCallbacks as WelfareCallback
import com.tormelin.commonlib.common.DrawableUtils
import com.tormelin.commonlib.view.ViewPagerUtil
import com.tormelin.frame.UiTasks
import com.tormelin.frame.inflate.AsyncViewStub
import com.tormelin.frame.inflate.InflateHolder
import com.tormelin.welfare.R
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import com.tormelin.welfare.data.NavigatorVo
import com.tormelin.welfare.data.SuspensionTaskVo
import com.tormelin.welfare.data.WelfarePageHeaderVo
import com.tormelin.welfare.data.WelfareSignRewardInfoVo
import com.tormelin.welfare.databinding.FragmentWelfareLayoutBinding
import com.tormelin.welfare.databinding.WcNoDataLayoutBinding
import com.tormelin.welfare.ui.adapter.WelfareAdapter
import com.tormelin.welfare.ui.adapter.WelfareItem
import com.tormelin.welfare.ui.adapter.navigationtab.WelfareTabAdapter
import com.tormelin.welfare.ui.dialog.WelfareRuleDialog
import com.tormelin.welfare.ui.holder.SignRewardListHolder
import com.tormelin.welfare.ui.view.behavior.WelfareBehavior
import com.tormelin.welfare.ui.view.holder.BottomFloatTaskHolder
import com.tormelin.welfare.ui.view.holder.FloatLeftHolder
import com.tormelin.welfare.ui.view.holder.FloatRightHolder
import com.tormelin.welfare.ui.view.holder.WelfareHeaderHolder
import com.tormelin.welfare.viewmodel.WelfareViewModel
import com.tormelin.common.LinearVerticalLayoutManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import welfare.sign2.WelfareSignDto as SignDto
import welfare.sign.FragmentProxy as ViewInterfaceProxy
import welfare.sign.WelfareFacade
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * viewProxy.getCount() is used throughout as the top inset and status bar height. lifeScope runs
 * the background pre-creation of task view holders, and fragment is passed to the list adapter.
 */
class WelfareAsyncHolder(
    asyncViewStub: AsyncViewStub,
    private val viewProxy: ViewInterfaceProxy,
    private val callback: WelfareCallback,
    private val lifeScope: LifecycleCoroutineScope,
    private val topEventListener: WelfareHeaderHolder.HeaderListener,
    private val showTopBar: Boolean,
    private val viewModel: WelfareViewModel,
    private val fragment: Fragment
) : InflateHolder<Any>(asyncViewStub) {

    /**
     * Null until onInflated. Public methods that touch views check it and return early while it is
     * null.
     */
    var binding: FragmentWelfareLayoutBinding? = null

    /**
     * Decoration for the main tab strip. updateNavigators rewrites its middle gap whenever the
     * navigator list changes.
     */
    private val tabItemDecoration = SimpleHGapItemDecorator(
        WelfareFacade.instance.designWidthToPx(10f),
        WelfareFacade.instance.designWidthToPx(0f),
        WelfareFacade.instance.designWidthToPx(10f)
    )

    /**
     * Decoration for the pinned top tab strip. It has zero for the first two values, and
     * updateNavigators also rewrites its middle gap.
     */
    private val tabTopItemDecoration = SimpleHGapItemDecorator(
        WelfareFacade.instance.designWidthToPx(0f),
        WelfareFacade.instance.designWidthToPx(0f),
        WelfareFacade.instance.designWidthToPx(10f)
    )

    /**
     * Created on first use, by setupTabLists or updateNavigators. It only needs the stub's
     * context, so it can be created before inflation.
     */
    val tabAdapter by lazy {
        createTabAdapter(this)
    }

    val tabTopAdapter by lazy {
        createTopTabAdapter(this)
    }

    /**
     * Cached so that a header set before applyHeaderLayout creates headerHolder still reaches it.
     */
    private var pageHeader: WelfarePageHeaderVo? = null

    var pendingLoad: Boolean = false

    /**
     * Created in applyHeaderLayout. Until then setPageHeader only caches the value.
     */
    private var headerHolder: WelfareHeaderHolder? = null

    /**
     * Runs from onInflated. The setup steps run at once only if the view is already attached to a
     * window; otherwise AttachStateListener runs them on the first attach. Any Throwable thrown
     * during these steps is discarded, so the layout can be left partly configured.
     */
    private fun setupInflate(view: View) {
        binding = FragmentWelfareLayoutBinding.bind(view)

        if (ViewCompat.isAttachedToWindow(view)) {
            try {
                applyHeaderLayout()
                bindQuestionIcon()

            } catch (e: Throwable) {
            }
        } else {
            view.addOnAttachStateChangeListener(AttachStateListener(view, this))
        }
    }

    /**
     * Both strips share one navigator click handler, which is wrapped by the tracking helpers.
     * Both use horizontal layout managers with their own gap decorations.
     */
    private fun setupTabLists() {
        val fragmentWelfareLayoutBinding = binding ?: return
        val tabClickHandler = createTabClickListener(this)
        tabAdapter.setItemClickListener { view ->
            onTabClick(tabClickHandler, view)
        }
        tabTopAdapter.setItemClickListener { view ->
            onTopTabClick(tabClickHandler, view)
        }
        fragmentWelfareLayoutBinding.tabList.layoutManager = LinearLayoutManager(context(), RecyclerView.HORIZONTAL, false)
        fragmentWelfareLayoutBinding.tabList.adapter = tabAdapter
        fragmentWelfareLayoutBinding.tabList.addItemDecoration(tabItemDecoration)
        fragmentWelfareLayoutBinding.tabTopList.layoutManager = LinearLayoutManager(context(), RecyclerView.HORIZONTAL, false)
        fragmentWelfareLayoutBinding.tabTopList.adapter = tabTopAdapter
        fragmentWelfareLayoutBinding.tabTopList.addItemDecoration(tabTopItemDecoration)
    }

    /**
     * The order matters. updateListPeek configures the behavior before the lists are built, and
     * the header holder gets any cached page header. The bottom float holder is created last, and
     * it is then shown with whatever topTask and bottomTask were stored before layout. Any
     * showBottomFloat call made earlier returned without effect because the holder was null.
     */
    private fun applyHeaderLayout() {
        val fragmentWelfareLayoutBinding = binding ?: return
        val topInset = viewProxy.getCount()
        val navigationBarLayoutParams = fragmentWelfareLayoutBinding.navigationBar.layoutParams
        if (navigationBarLayoutParams is ViewGroup.MarginLayoutParams) {
            navigationBarLayoutParams.topMargin = topInset
            fragmentWelfareLayoutBinding.navigationBar.requestLayout()
        }
        // The pinned tab group gets the same top inset as the navigation bar's top margin.
        fragmentWelfareLayoutBinding.tabTopGroup.setPadding(0, topInset, 0, 0)
        fragmentWelfareLayoutBinding.userInfoGroup.visibility = View.VISIBLE
        fragmentWelfareLayoutBinding.root.setBackgroundColor(WelfareFacade.instance.config.backgroundColor)
        updateListPeek()
        setupTabLists()
        initWelfareList()
        headerHolder = WelfareHeaderHolder(fragmentWelfareLayoutBinding, showTopBar).also {
            it.setListener(topEventListener)
        }
        pageHeader?.let { headerHolder?.setPageHeader(it) }
        bottomFloatHolder = BottomFloatTaskHolder(
            viewStub = fragmentWelfareLayoutBinding.bottomFloatStub,
            viewModel = viewModel,
            dismissListener = bottomFloatListener
        )
        showBottomFloat(topTask, bottomTask)
    }

    /**
     * Holds only a weak reference so the background job does not keep this holder alive.
     * createTaskHolders runs on Dispatchers.Default and the result is handed to the adapter on
     * Main. The adapter is a `by lazy` delegate, which is synchronized by default, so a first
     * access from the background thread and the one below still produce a single instance.
     */
    private fun initWelfareList() {
        val dataBinding = binding ?: return
        val weakRef = WeakReference(this)
        // 在后台预创建任务ViewHolder，再回到主线程交给adapter
        lifeScope.launch(Dispatchers.Default) {
            val taskHolders = weakRef.get()?.welfareAdapter?.createTaskHolders()
            if (taskHolders != null) {
                withContext(Dispatchers.Main) {
                    weakRef.get()?.welfareAdapter?.addTaskHolders(taskHolders)
                }
            }
        }

        dataBinding.welfareList.adapter = welfareAdapter
        dataBinding.welfareList.layoutManager = LinearVerticalLayoutManager(context())
        dataBinding.welfareList.addItemDecoration(
            SimpleHGapItemDecorator(
                WelfareFacade.instance.dpToPx(14f),
                WelfareFacade.instance.dpToPx(12f),
                WelfareFacade.instance.dpToPx(8f)
            )
        )
        // The bottom float is visible only while the list is idle. It hides during drags and
        // flings. Visible items are re-checked each time scrolling settles.
        dataBinding.welfareList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                bottomFloatHolder?.updateVisibility(newState == RecyclerView.SCROLL_STATE_IDLE)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ViewPagerUtil.checkVisibleItems(dataBinding.welfareList)
                }
            }
        })

        // Only the first four radius values are non-zero, which rounds the top corners in the
        // usual Android radii order, with a 13dp radius.
        val view = dataBinding.welfareList
        val radius = WelfareFacade.instance.dpToPx(13f).toFloat()
        val drawable = DrawableUtils.createRadiiRect(
            view.context,
            WelfareFacade.instance.config.white2p,
            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        )
        // The background starts fully transparent; updateListBackground raises its alpha as the
        // header moves.
        drawable.alpha = 0
        view.background = drawable
    }

    var bottomFloatHolder: BottomFloatTaskHolder? = null

    /**
     * Runs on every onResume while it is set. Nothing in this holder clears it.
     */
    var pendingRunnable: Runnable? = null

    /**
     * Called from onHide. It delegates to the bottom float's showIfDue, and does nothing before
     * the holder exists.
     */
    private fun releaseBottomFloat() {
        bottomFloatHolder?.showIfDue()
    }

    /**
     * Its factory dereferences binding, so the first access must come after inflation. Public
     * callers such as bindSuspensionTask check binding first.
     */
    private val suspensionHolder by lazy {
        createSuspensionHolder(this)
    }

    /**
     * Same rule as suspensionHolder: the factory needs a non-null binding, so releaseHolders and
     * bindTopTask check binding before touching it.
     */
    private val taskHolder by lazy {
        createTaskHolder(this)
    }

    /**
     * Set by the owner. They are read by applyHeaderLayout, updateBottomFloat and the count-down
     * callbacks of both side cards.
     */
    var topTask: SuspensionTaskVo? = null
    var bottomTask: SuspensionTaskVo? = null

    private val welfareAdapter by lazy {
        createWelfareAdapter(this)
    }

    /**
     * Its factory uses binding!!, so bindSignReward and hasSignRewardData must only be called
     * after inflation.
     */
    private val signRewardHolder by lazy {
        createSignRewardHolder(asyncViewStub, this)
    }

    /**
     * Three cases. A target at or above the first visible row is jumped to on the next frame. A
     * visible target is scrolled by its child's top so it lands at the top edge; for example,
     * first=2, last=6, position=4 with child top 300 gives scrollBy(0, 300). A target below the
     * visible range is placed at the top with scrollToPositionWithOffset(position, 0).
     */
    private fun smoothScrollToItem(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager,
        position: Int
    ) {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        when {
            position <= firstVisibleItemPosition -> {
                recyclerView.post { layoutManager.scrollToPosition(position) }
            }
            position <= lastVisibleItemPosition -> {
                val child = layoutManager.findViewByPosition(position)
                recyclerView.scrollBy(0, child?.top ?: 0)
            }
            else -> {
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    private fun bindQuestionIcon() {
        val fragmentWelfareLayoutBinding = binding ?: return
        // The click goes through onQuestionClick, which shows the rule dialog and records the
        // click.
        fragmentWelfareLayoutBinding.questionImgTop.setOnClickListener { view ->
            onQuestionClick(this, view)
        }
    }


    /**
     * The right card is chosen when the left card has no task or is counting down, and a
     * bottomTask exists. Otherwise the left card is chosen. For example, if the left task is
     * counting down and bottomTask is set, the right card shows and the left one hides. The swap
     * happens only when the chosen card is not already showing.
     */
    private fun updateBottomFloat() {
        when {
            (taskHolder.taskVo == null || taskHolder.isCountingDown()) && bottomTask != null -> {
                if (!suspensionHolder.isShowing) {
                    suspensionHolder.show()
                    taskHolder.hide()
                }
            }

            else -> {
                if (!taskHolder.isShowing) {
                    taskHolder.show()
                    suspensionHolder.hide()
                }
            }
        }
    }

    private var noDataBinding: WcNoDataLayoutBinding? = null

    /**
     * Comes from the stub, so it is available before inflation. Several factories cast it to
     * Activity.
     */
    private fun context(): Context = viewStub.context

    fun hideNoDataView() {
        noDataBinding?.root?.visibility = View.GONE
    }

    /**
     * Defaults to false. While it is false, updateHeaderAlpha returns at once and the header keeps
     * its alpha.
     */
    var scrollAlphaEnabled: Boolean = false


    /**
     * minPeek is 74dp plus the top inset. For example, at density 3 with an inset of 72px, minPeek
     * = 222 + 72 = 294px. The list's bottom margin is set to the same value, and setupBehavior
     * then sets the maximum.
     */
    fun updateListPeek() {
        binding ?: return
        val statusBarHeight = viewProxy.getCount()
        welfareBehavior.minPeek = WelfareFacade.instance.dpToPx(74f).toFloat() + statusBarHeight
        binding?.welfareList?.let {
            val layoutParams =
                it.layoutParams as? ViewGroup.MarginLayoutParams ?: return@let
            layoutParams.bottomMargin = welfareBehavior.minPeek.toInt()
        }
        setupBehavior()
    }

    /**
     * maxPeek is topRootView's height measured at the full screen width. If that measures to 0 or
     * less, nothing is configured. The list starts translated down by maxPeek, and the behavior is
     * attached through topRootView's CoordinatorLayout params.
     */
    private fun setupBehavior() {
        binding?.let { dataBinding ->
            val topOffset = measureHeight(dataBinding.topRootView, context().resources.displayMetrics.widthPixels).toFloat()
            if (topOffset <= 0f) return@let
            welfareBehavior.maxPeek = topOffset
            welfareBehavior.usePeekAmin = true
            dataBinding.welfareList.let {
                val layoutParams =
                    it.layoutParams as? ViewGroup.MarginLayoutParams ?: return@let
                layoutParams.bottomMargin = welfareBehavior.minPeek.toInt()
            }
            dataBinding.welfareList.translationY = welfareBehavior.maxPeek
            // offset is worked out on the first header move as maxPeek - minPeek and kept after
            // that. For example, maxPeek 600 and minPeek 294 give offset 306. A translationOffset
            // of 306 then gives offsetPixel 0, and a translationOffset of 0 gives 306.
            val listener = object : WelfareBehavior.OrderStatusListener {
                var offset: Int = 0

                override fun onHeaderMove(translationScale: Float, translationOffset: Int) {
                    if (offset == 0) {
                        val scrollExitHeight = (welfareBehavior.maxPeek - welfareBehavior.minPeek).toInt()
                        offset = scrollExitHeight
                    }
                    // If maxPeek equals minPeek there is no range to fade across, so the alpha
                    // updates are skipped.
                    if (offset == 0) return
                    val offsetPixel = abs(offset - translationOffset)
                    updateListBackground(offsetPixel)
                    updateHeaderAlpha(offsetPixel, offset)
                }
            }

            welfareBehavior.listener = listener
            // 将Behavior设置到topRootView的LayoutParams上
            val layoutParams = dataBinding.topRootView.layoutParams as? CoordinatorLayout.LayoutParams
            layoutParams?.behavior = welfareBehavior
        }
    }

    /**
     * Called from onShow and after each list update, so visible-item checks run again for the rows
     * now on screen.
     */
    private fun resetListScroll() {
        ViewPagerUtil.checkVisibleItems(binding?.welfareList)
    }

    /**
     * The binding check matters here because touching either lazy holder before inflation would
     * run a factory that needs binding.
     */
    fun releaseHolders() {
        binding ?: return
        taskHolder.release()
        suspensionHolder.onDestroy()
    }

    /**
     * Created with dragging disabled. Expansion changes through setExpanded calls in
     * handleNavigatorClick and scrollToTop.
     */
    val welfareBehavior: WelfareBehavior by lazy { createBehavior(asyncViewStub) }

    /**
     * Kotlin runs initializers in declaration order, so bottomFloatListener and onInflatedListener
     * below are not yet set while init() runs.
     */
    init {
        init()
    }

    /**
     * Passed to the bottom float holder. When it shows, both side cards hide; when it becomes
     * visible again, updateBottomFloat runs to choose a side card.
     */
    private val bottomFloatListener = object : BottomFloatTaskHolder.DismissListener {
        override fun onShow() {
            taskHolder.hide()
            suspensionHolder.hide()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) updateBottomFloat()
        }
    }

    override fun onBind(view: View?, data: Any?) {
    }

    /**
     * Re-checks visible list items each time the page is shown.
     */
    override fun onShow() {
        super.onShow()
        resetListScroll()
    }

    override fun onHide() {
        super.onHide()
        releaseBottomFloat()
    }

    override fun onResume() {
        super.onResume()
        // Replays the owner's pending work on each resume; it does nothing while pendingRunnable
        // is null.
        pendingRunnable?.run()
    }

    /**
     * Stored so onInflated can run it. setOnInflatedListener also runs it at once when binding
     * already exists.
     */
    private var onInflatedListener: Runnable? = null

    /**
     * Runs once the async layout has been inflated (at once if it already has).
     */
    fun setOnInflatedListener(listener: Runnable) {
        onInflatedListener = listener
        if (binding != null) listener.run()
    }

    /**
     * setupInflate assigns binding first, so the listener sees a non-null binding. The view setup
     * itself may still be waiting for window attachment.
     */
    override fun onInflated(view: View) {
        setupInflate(view)
        onInflatedListener?.run()
    }

    /**
     * Callbacks for the right card. A task with taskStatus 1 goes to the view model's task click;
     * any other status runs the task's button action through bindView. A count-down click opens
     * the bottom float with topTask as primary and the clicked task as secondary.
     */
    private class SuspensionTaskListener(private val holder: WelfareAsyncHolder) : FloatRightHolder.FloatRightCallBack {
        override fun getStatusBarHeight(): Int = holder.viewProxy.getCount()

        override fun onTaskClick(view: View, taskData: SuspensionTaskVo) {
            if (taskData.taskStatus == 1) {
                holder.viewModel.onSuspensionTaskClick(taskData)
            } else {
                holder.viewModel.bindView(view, taskData.btnNdaction)
            }
        }

        override fun onCountDownEnd() {
            holder.viewModel.reloadPage()
        }

        override fun onCountDownClick(vo: SuspensionTaskVo?) {
            holder.bottomFloatHolder?.show(
                BottomFloatTaskHolder.TaskPair(primary = holder.topTask, secondary = vo)
            )
        }
    }

    /**
     * Helpers that take the holder explicitly. The click helpers call the tracking helper on every
     * return path, after handling the click.
     */
    private companion object {
        @SensorsDataInstrumented
        fun onTabClick(tabClickHandler: (View) -> Unit, view: View) {
            tabClickHandler(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        fun onTopTabClick(tabClickHandler: (View) -> Unit, view: View) {
            tabClickHandler(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        @SensorsDataInstrumented
        fun onQuestionClick(holder: WelfareAsyncHolder, view: View) {
            val activity = holder.context() as? FragmentActivity
            val manager = activity?.supportFragmentManager ?: run {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            if (holder.viewModel.headerLiveData.value?.content.isNullOrEmpty()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            WelfareRuleDialog(holder.viewModel.headerLiveData.value?.content!!).show(manager, "rule_dialog")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        fun createBehavior(stub: AsyncViewStub): WelfareBehavior {
            val view = WelfareBehavior(stub.context)
            view.canDrag = false
            return view
        }

        fun createWelfareAdapter(holder: WelfareAsyncHolder): WelfareAdapter {
            return WelfareAdapter(
                holder.context(),
                holder.callback,
                holder.fragment
            )
        }

        fun createTabAdapter(holder: WelfareAsyncHolder): WelfareTabAdapter {
            return WelfareTabAdapter(holder.context(), holder.callback)
        }

        fun createTopTabAdapter(holder: WelfareAsyncHolder): WelfareTabAdapter {
            return WelfareTabAdapter(holder.context(), holder.callback)
        }

        fun createTabClickListener(holder: WelfareAsyncHolder): (View) -> Unit {
            return { view -> handleNavigatorClick(holder, view) }
        }

        /**
         * Uses the top inset and the binding's stub for the sign reward list, so it needs
         * inflation to have happened.
         */
        fun createSignRewardHolder(stub: AsyncViewStub, holder: WelfareAsyncHolder): SignRewardListHolder {
            val context = stub.context
            val statusBarHeight = holder.viewProxy.getCount()
            return SignRewardListHolder(context, statusBarHeight, holder.binding!!.signRewardListStub)
        }

        /**
         * Casts the stub's context to Activity to get its inflater, and builds the left card on
         * the binding root with TaskCardListener.
         */
        fun createTaskHolder(holder: WelfareAsyncHolder): FloatLeftHolder {
            val view = holder.binding!!.root
            val context = holder.context()
            val layoutInflater = (context as Activity).layoutInflater
            val callback = holder.TaskCardListener()
            return FloatLeftHolder(view, layoutInflater, callback)
        }

        /**
         * Builds the right card on the same root view, with SuspensionTaskListener.
         */
        fun createSuspensionHolder(holder: WelfareAsyncHolder): FloatRightHolder {
            val view = holder.binding!!.root
            val context = holder.context()
            val layoutInflater = (context as Activity).layoutInflater
            val callback = SuspensionTaskListener(holder)
            return FloatRightHolder(view, layoutInflater, callback)
        }

        /**
         * The navigator's data is read from a view tag. successorType 1 opens successorContent
         * through the facade. successorType 2 reads successorContent as a module type, and the
         * list scrolls to the first item with that module type. A tag that is not a NavigatorVo
         * does nothing.
         */
        fun handleNavigatorClick(holder: WelfareAsyncHolder, view: View) {
            val tag = view.getTag(R.id.style_click_wrap_data)
            view.getTag(R.id.style_click_position)
            if (tag !is NavigatorVo) return
            if (tag.successorType == 1) {
                WelfareFacade.instance.openWelfareFromView(view, tag.successorContent)
            }
            if (tag.successorType == 2) {
                // Any exception here, including a non-numeric successorContent, is absorbed by
                // runCatching and no scroll happens. The return inside exits handleNavigatorClick.
                kotlin.runCatching {
                    val dataBinding = holder.binding ?: return
                    val moduleType = tag.successorContent?.toInt()
                    val size = holder.welfareAdapter.itemCount
                    // Linear search from the start. For example, successorContent "5" with module
                    // types [3, 5, 5] finds index 1 and stops.
                    val targetIndex = if (size >= 0) {
                        var targetIndex = -1
                        var index = 0
                        while (true) {
                            val welfareItem = holder.welfareAdapter.items[index] as WelfareItem
                            val moduleVo = welfareItem.moduleVo
                            if (moduleVo?.moduleType == moduleType) {
                                targetIndex = index
                                break
                            }
                            if (index == size) {
                                break
                            }
                            index++
                        }
                        targetIndex
                    } else -1

                    // Collapses the header with animation, stops any fling, and then scrolls. The
                    // scroll happens only when the layout manager is a
                    // LinearVerticalLayoutManager.
                    if (targetIndex != -1) {
                        holder.welfareBehavior.setExpanded(false, true)
                        dataBinding.welfareList.stopScroll()
                        val adapter = dataBinding.welfareList.layoutManager
                        if (adapter is LinearVerticalLayoutManager) {
                            holder.smoothScrollToItem(dataBinding.welfareList, dataBinding.welfareList.layoutManager as LinearVerticalLayoutManager, targetIndex)
                        }
                    }
                }
            }
        }
    }

    /**
     * Checked first because taskHolder's factory needs binding.
     */
    fun bindTopTask(vo: SuspensionTaskVo?) {
        binding ?: return
        taskHolder.updateTask(vo)
    }


    fun bindSuspensionTask(vo: SuspensionTaskVo?) {
        binding ?: return
        suspensionHolder.updateTask(vo)
    }

    /**
     * After new data is set, the visible-item check is deferred through UiTasks with the root
     * view, so it runs after the update rather than inline.
     */
    fun updateWelfareList(it: ArrayList<WelfareItem>?) {
        welfareAdapter.setDataList(it)
        welfareAdapter.distributeSafely()
        UiTasks.postForView(binding?.root, object : Runnable {
            override fun run() {
                resetListScroll()
            }
        })
    }

    /**
     * The error stub is inflated once and its binding kept. Later calls only make it visible
     * again.
     */
    fun showNoDataView() {
        val rootLayoutBinding = binding ?: return
        val noDataContainer = noDataBinding
        if (noDataContainer != null) {
            noDataContainer.root.visibility = View.VISIBLE
        } else {
            val inflatedView: View = rootLayoutBinding.errorPageCommon.inflate()
            noDataBinding = WcNoDataLayoutBinding.bind(inflatedView)
            noDataBinding?.root?.visibility = View.VISIBLE
        }
    }

    fun bindSignReward(v: View, list: ArrayList<WelfareSignRewardInfoVo>?) {
        signRewardHolder.show(v, list)
    }

    /**
     * Both strips get the same list. Three or fewer navigators give a 10dp middle gap, and more
     * give 7dp; for example, 4 navigators give 7dp, and a null list counts as 0 and gives 10dp.
     */
    fun updateNavigators(it: ArrayList<NavigatorVo>?) {
        tabAdapter.setDataList(it)
        tabTopAdapter.setDataList(it)
        val space = if ((it?.size ?: 0) <= 3) 10 else 7
        tabItemDecoration.setMidGap(
            WelfareFacade.instance.dpToPx(
                space.toFloat()
            )
        )
        tabTopItemDecoration.setMidGap(
            WelfareFacade.instance.dpToPx(
                space.toFloat()
            )
        )
    }

    /**
     * Applied now if the header holder exists, and cached for applyHeaderLayout otherwise.
     */
    fun setPageHeader(vo: WelfarePageHeaderVo) {
        headerHolder?.setPageHeader(vo)

        pageHeader = vo
    }

    /**
     * Callbacks for the left card, with the same click rules as SuspensionTaskListener. A
     * count-down click here uses the clicked task as primary and bottomTask as secondary.
     */
    private inner class TaskCardListener : FloatLeftHolder.FloatLeftCallBack {
        override fun getStatusBarHeight(): Int = this@WelfareAsyncHolder.viewProxy.getCount()

        override fun onTaskClick(view: View, taskData: SuspensionTaskVo) {
            if (taskData.taskStatus == 1) {
                viewModel.onSuspensionTaskClick(taskData)
            } else {
                viewModel.bindView(view, taskData.btnNdaction)
            }
        }

        override fun onCountDownEnd() {
            viewModel.reloadPage()
        }

        override fun onCountDownClick(vo: SuspensionTaskVo?) {
            bottomFloatHolder?.show(
                BottomFloatTaskHolder.TaskPair(
                    primary = vo,
                   secondary = bottomTask
                )
            )
        }

        /**
         * When the left card hides and a bottom task exists while the bottom float is not visible,
         * the right card takes its place.
         */
        override fun onHidden() {
            bottomFloatHolder?.let {
                if (bottomTask != null && !it.isVisible()) {
                    suspensionHolder.show()
                }
            }
        }

        /**
         * Starting a count-down makes the right card eligible, so the side-card choice is
         * evaluated again.
         */
        override fun onCountDownStart() {
            updateBottomFloat()
        }
    }

    /**
     * Jumps the list to row 0 with no animation, and then expands the header with animation. This
     * is the reverse of the collapse done by a navigator click.
     */
    fun scrollToTop() {
        val dataBinding = binding ?: return
        dataBinding.welfareList.stopScroll()
        if (dataBinding.welfareList.layoutManager is LinearVerticalLayoutManager) {
            (dataBinding.welfareList.layoutManager as LinearVerticalLayoutManager).scrollToPosition(0)
        }
        welfareBehavior.setExpanded(true, true)
    }

    /**
     * Below 10dp the background is transparent. Above it, alpha = 255 * (offset - 10dp) * 2 /
     * 30dp, clamped to 60..255. At density 1: offset 20 gives 170, offset 25 reaches 255, and
     * offset 11 gives 17, which is raised to 60.
     */
    private fun updateListBackground(offset: Int) {
        val dp10 = WelfareFacade.instance.dpToPx(10f).toFloat()
        val dp30 = WelfareFacade.instance.dpToPx(30f).toFloat()
        val listDataBinding = binding ?: return
        if (offset < dp10) {
            listDataBinding.welfareList.background?.alpha = 0
        } else {
            val rampedAlpha = ((255 * ((offset - dp10) * 2 / dp30)).toInt()).coerceAtMost(255)
            listDataBinding.welfareList.background?.alpha = (rampedAlpha).coerceAtLeast(60)
        }
    }

    // 以给定宽度测量view的自适应高度
    private fun measureHeight(view: View, widthMeasureSpec: Int): Int {
        // The view's height is temporarily set to WRAP_CONTENT and restored afterwards. The second
        // argument is used as an exact width in pixels and the height is measured UNSPECIFIED. The
        // restore dereferences the saved height, so the view must have layout params.
        val originalLayoutParams = view.layoutParams
        val originalHeight = originalLayoutParams?.height
        originalLayoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val wrapContentWidthMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, View.MeasureSpec.UNSPECIFIED)
        val exactlyWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY)
        view.measure(exactlyWidthMeasureSpec, wrapContentWidthMeasureSpec)
        val measuredHeight = view.measuredHeight
        originalLayoutParams?.height = originalHeight!!
        return measuredHeight
    }

    /**
     * At density 1, the header fades from offset 60 over 25px; offset 70 gives alpha 0.6. The
     * pinned tabs fade in from offset 75 over 30px, and the span shrinks to maxOffset - 75 when
     * that is smaller. At offset 84 the header alpha is 0.04, below 0.1, so the header and
     * navigation bar become invisible and the pinned tabs show.
     */
    private fun updateHeaderAlpha(offset: Int, maxOffset: Int) {
        if (!scrollAlphaEnabled) {
            return
        }
        val headerFadeStart = WelfareFacade.instance.dpToPx(60f)
        val headerFadeSpan = WelfareFacade.instance.dpToPx(25f)
        var tabFadeSpan = WelfareFacade.instance.dpToPx(30f)
        val tabFadeStart = WelfareFacade.instance.dpToPx(75f)
        if (tabFadeSpan > maxOffset - tabFadeStart) {
            tabFadeSpan = maxOffset - tabFadeStart
        }
        val listDataBinding = binding ?: return

        // The pinned tabs' alpha changes only past tabFadeStart. Below that it keeps its last
        // value, and the group is hidden by the visibility switch.
        if (offset - tabFadeStart > 0) {
            val alpha = ((offset - tabFadeStart.toFloat()) / tabFadeSpan).coerceAtMost(1.0f)
            listDataBinding.tabTopGroup.alpha = alpha
        }
        val alpha = (1 - (offset.toFloat() - headerFadeStart) / headerFadeSpan).coerceAtMost(1.0f)
        listDataBinding.userInfoGroup.alpha = alpha
        listDataBinding.navigationBar.alpha = alpha

        if (alpha < 0.1f) {
            listDataBinding.userInfoGroup.visibility = View.INVISIBLE
            listDataBinding.navigationBar.visibility = View.INVISIBLE
            listDataBinding.tabTopGroup.visibility = View.VISIBLE
        } else {
            listDataBinding.userInfoGroup.visibility = View.VISIBLE
            listDataBinding.navigationBar.visibility = View.VISIBLE
            listDataBinding.tabTopGroup.visibility = View.GONE
        }
    }

    /**
     * The bottom float is reshown here only when the right card is showing, bottomTask exists, no
     * secondary was passed and the holder reports detached. It returns early before inflation or
     * before the holder exists.
     */
    fun refreshBottomFloat(
        primary: SuspensionTaskVo?,
        secondary: SuspensionTaskVo?,
    ) {
        binding ?: return
        val holder = bottomFloatHolder ?: return
        if (suspensionHolder.isShowing && bottomTask != null && secondary == null && holder.isDetached()) {
            holder.show(
                BottomFloatTaskHolder.TaskPair(primary = primary, secondary = secondary)
            )
        }
    }

    /**
     * If the holder is detached and not visible, it is shown when at least one task is present. If
     * it is detached and visible, or both tasks are null, the pair is only stored. If it is not
     * detached, it is always shown with the pair.
     */
    fun showBottomFloat(primary: SuspensionTaskVo?,
                        secondary: SuspensionTaskVo?) {
        val holder = bottomFloatHolder ?: return
        val pair = BottomFloatTaskHolder.TaskPair(primary = primary, secondary = secondary)
        if (holder.isDetached()) {
            if (!holder.isVisible() && (pair.secondary != null || pair.primary != null)) {
                holder.show(pair)
            } else {
                holder.setTaskPair(pair)
            }
        } else {
            holder.show(pair)
        }
    }

    /**
     * Only the first adapter item with view type 2 gets the new sign data, and only that position
     * is refreshed. If there is no such item, nothing changes.
     */
    fun updateSignRewardItem(it: SignDto) {
        val rewardItemIndex = welfareAdapter.run {
            var foundIndex = -1
            for (index in 0 until itemCount) {
                if (getItemViewType(index) == 2) {
                    getItem(index).sourceInfo = it
                    foundIndex = index
                    break
                }
            }
            foundIndex
        }

        if (rewardItemIndex != -1) {
            welfareAdapter.notifyItemChanged(rewardItemIndex)
        }
    }

    /**
     * For example, items [A, B, C] with B's children [x, y] become [A, x, y, C]. The adapter is
     * told position 1 was removed, then 2 items were inserted at 1, and the view model's expanded
     * flag is set. A null item, null children or an item not in the list does nothing.
     */
    fun replaceWelfareItem(v: View, item: WelfareItem?) {
        if (item == null) return
        val children = item.children ?: return
        welfareAdapter.items?.let {
            // The item is replaced in place by its children, reported to the adapter as a removal
            // of the item followed by an insertion of the children.
            val beforeTargetIndex = it.indexOf(item)
            if (beforeTargetIndex > -1) {
                runCatching {
                    it.removeAt(beforeTargetIndex)
                    it.addAll(beforeTargetIndex, children)
                }

                welfareAdapter.notifyItemRemoved(beforeTargetIndex)
                welfareAdapter.notifyItemRangeInserted(
                    beforeTargetIndex, children.size
                )
                viewModel.setExpandedFlag(true)
            }
        }
    }

    /**
     * Used when the inflated view is not yet attached. It removes itself on the first attach so it
     * runs only once, and runs the same steps as the attached path, with Throwables discarded in
     * the same way.
     */
    private class AttachStateListener(
        private val attachedView: View,
        private val holder: WelfareAsyncHolder,
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            attachedView.removeOnAttachStateChangeListener(this)
            try {
                holder.applyHeaderLayout()
                holder.bindQuestionIcon()
            } catch (e: Throwable) {
            }
        }

        override fun onViewDetachedFromWindow(v: View) = Unit
    }

    /**
     * Calls hideIfShowing and returns its result, so calling it can hide the sign reward list. It
     * needs inflation, because the lazy holder's factory dereferences binding.
     */
    fun hasSignRewardData(): Boolean = signRewardHolder.hideIfShowing()
}

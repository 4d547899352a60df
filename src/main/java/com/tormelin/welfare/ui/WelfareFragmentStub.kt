/*
 * Runs the welfare page inside a host Fragment. It inflates the layout, builds a
 * WelfareAsyncHolder for the content, and routes user callbacks from that holder to a
 * fragment-scoped WelfareViewModel. Once the holder reports it is inflated, the stub subscribes to
 * the view model's LiveData streams and turns each result into holder updates or dialogs. Each
 * dialog is looked up again through a fixed FragmentManager tag, so it is updated in place or
 * replaced. A lifecycle observer times the gap between onPause and onResume and, using a click
 * target stored as a view tag, either reports browsing, completes a browse task or reloads the
 * page. createContentView must be called first, and release runs on destroy.
 */
package com.tormelin.welfare.ui

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import com.tormelin.frame.dialogfragment.DialogFragmentHelper
import com.tormelin.welfare.R
import com.tormelin.welfare.WelfareRewardHelper
import com.tormelin.welfare.data.BannerDto
import com.tormelin.welfare.data.GameTaskInfoVo
import com.tormelin.welfare.data.TaskResultWrapper
import com.tormelin.welfare.data.TaskVo
import com.tormelin.welfare.data.WelfareFullSignRewardInfoVo
import com.tormelin.welfare.data.WelfarePageHeaderVo
import com.tormelin.welfare.data.WelfareSignGetRewardDataVo
import com.tormelin.welfare.data.WelfareSignRewardInfoVo
import com.tormelin.welfare.databinding.FragmentWelfareAsyncLayoutBinding
import com.tormelin.welfare.ui.adapter.WelfareItem as WelfareModuleItem
import com.tormelin.welfare.ui.dialog.AutoExchangeGiftDialog
import com.tormelin.welfare.ui.dialog.RewardObtainDialog
import com.tormelin.welfare.ui.dialog.SignDialog
import com.tormelin.welfare.ui.dialog.WelfareSignDialog as SignDialogHolder
import com.tormelin.welfare.ui.dialog.SignResultDialog
import com.tormelin.welfare.ui.dialog.TaskStepResultDialog
import com.tormelin.welfare.ui.view.WelfareAsyncHolder
import com.tormelin.welfare.ui.view.holder.WelfareHeaderHolder
import com.tormelin.welfare.viewmodel.WelfareViewModel
import app.welfare.callback.AdParamsBuilder as LinkData
import app.welfare.callback.WelfareCallbacks
import welfare.sign2.WelfareSignDto
import welfare.sign.FragmentProxy
import welfare.sign.WelfareFacade
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Holds the host fragment, which setFragment can swap. Reads of fragment made after a swap use the
 * new one, while the lifecycle observer registration and statusBarHelper created at construction
 * stay with the first fragment.
 */
class WelfareFragmentStub(
    private var fragment: Fragment
) {
    private val statusBarHelper: FragmentProxy = FragmentProxy(fragment)
    private val context = fragment.context
    /**
     * Created once in createContentView and cleared by release, so every use goes through ?. and
     * does nothing before creation or after destroy.
     */
    private var holder: WelfareAsyncHolder? = null
    /**
     * Set only by createContentView; tagBrowserLink reads it and throws if it runs before that.
     */
    private lateinit var binding: FragmentWelfareAsyncLayoutBinding
    /**
     * Read only when createContentView builds the holder, so setting it later does not reach a
     * holder that already exists.
     */
    private var compactMode: Boolean = false
    /**
     * Becomes true when the first page payload arrives, after which successLiveData results are
     * ignored; the setter copies every value into holder.pendingLoad.
     */
    var pageLoaded: Boolean = false
        set(value) {
            field = value
            holder?.pendingLoad = value
        }
    /**
     * Set by refresh while the fragment is not resumed, then used once by the next onResume.
     */
    var pendingRefresh: Boolean = false
    private val lifeObserver = object : DefaultLifecycleObserver {

        val stubRef = WeakReference<WelfareFragmentStub>(this@WelfareFragmentStub)
        // Zero until the first onPause and not cleared on resume, so each later resume measures
        // from the latest pause.
        var browseStartTime: Long = 0
        // Example with a TaskVo tag whose browsingSeconds is 10: away 12000 ms completes the task
        // because 10000 < 12000; away 5000 ms reloads without device info upload; away 1500 ms
        // hits neither branch and falls through to onShow. Durations up to 1000 ms skip the tag
        // check entirely and leave the tag in place.
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            val stub = stubRef.get() ?: return
            var needRefresh = true
            holder?.onResume()
            // 返回页面时按离开时长处理浏览任务或重新加载
            if (browseStartTime > 0) {
                val duration = System.currentTimeMillis() - browseStartTime
                if (duration > 1000) {
                    val tagData = fragment.view?.getTag(R.id.style_click_wrap_data)
                    // The tag is cleared before it is used, so one stored click is handled at most
                    // once.
                    fragment.view?.setTag(R.id.style_click_wrap_data, null)
                    if (tagData is LinkData) {
                        stub.reportBrowseDuration(duration, tagData)
                    } else if (tagData is TaskVo) {
                        if (tagData.browsingSeconds * 1000L < duration) {
                            stub.viewModel.browseTaskComplete(tagData)
                            needRefresh = false
                        } else if (duration > 2000L) {
                            stub.setViewModelFlag(false)
                            needRefresh = false
                        }
                    } else {
                        // With no recognised tag, an absence over 2000 ms reloads the page, and a
                        // shorter one reloads with device info only if the page never finished
                        // loading.
                        if (duration > 2000L) {
                            stub.setViewModelFlag(false)
                            needRefresh = false
                        } else if (!pageLoaded) {
                            stub.setViewModelFlag(true)
                            needRefresh = false
                        }
                    }
                }
            }
            // Applies a refresh that refresh() deferred while the page was not resumed.
            if (pendingRefresh) {
                holder?.dispatchRefresh()
                pendingRefresh = false
            }
            // onShow runs only if no branch above has already asked the view model to reload or
            // complete a task.
            if (needRefresh) {
                holder?.onShow()
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            browseStartTime = System.currentTimeMillis()
            super.onPause(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            // Detaches the holders and removes this observer when the host is destroyed.
            release()
        }
    }

    init {
        fragment.lifecycle.addObserver(lifeObserver)
    }

    /**
     * Scoped to the constructor's fragment and created on first access, which happens when
     * createContentView builds the holder.
     */
    private val viewModel by lazy { ViewModelProvider(fragment).get(WelfareViewModel::class.java) }
    /**
     * Set true when showSignDialog opens the sign dialog and never reset here, so the automatic
     * popup appears at most once per stub unless auto check-in rewards are present.
     */
    private var signDialogShown = false

    /**
     * Called from onDestroy; afterwards holder is null, so later holder calls do nothing.
     */
    fun release() {
        holder?.releaseHolders()
        holder = null
        statusBarHelper.detach()
        fragment.lifecycle.removeObserver(lifeObserver)
    }

    /**
     * Returns the cached root on repeat calls, so the holder and its listeners are built only once
     * per stub.
     */
    fun createContentView(): View {
        if (::binding.isInitialized) {
            return binding.root
        }
        binding = FragmentWelfareAsyncLayoutBinding.inflate(fragment.layoutInflater)
        val headerListener = object : WelfareHeaderHolder.HeaderListener {
            override fun onBackClick() {
                finishActivity()
            }

            override fun onCountDownEnd() {
                viewModel.refreshHeaderData()
            }

            override fun onHeaderClick(
                headerHeight: Long,
                data: WelfarePageHeaderVo,
            ) {
                // The gift dialog opened here is the one updateGiftDialog later refreshes through
                // giftCountTag.
                val fragmentManager = fragment.activity?.supportFragmentManager
                if (fragmentManager != null) {
                    val giftDialog = AutoExchangeGiftDialog(data)
                    giftDialog.showSafely(fragmentManager, giftCountTag)
                }
            }

            // Expanding re-dispatches a refresh through the holder.
            override fun onExpandClick() {
                holder?.dispatchRefresh()
            }
        }
        // The inflation callback holds the stub weakly, so that callback alone does not keep the
        // stub reachable.
        val stubRef = WeakReference<WelfareFragmentStub>(this)
        holder = WelfareAsyncHolder(
            binding.welfareAsyncStub,
            statusBarHelper,
            createHolderListener(this),
            fragment.lifecycle.coroutineScope,
            headerListener,
            compactMode, viewModel, fragment
        ).apply {
            // When the async stub finishes inflating, LiveData observers are attached first and
            // then the first load is requested with device info upload.
            val listener = RefreshRunnable(stubRef)
            this.setOnInflatedListener(listener)
            this.bindData(true)
        }
        return binding.root
    }

    /**
     * Both calls read the weak reference separately, so each is skipped if the stub has been
     * collected.
     */
    private class RefreshRunnable(val stubRef: WeakReference<WelfareFragmentStub>) : Runnable {
        override fun run() {
            stubRef.get()?.observeViewModel()
            stubRef.get()?.setViewModelFlag(true)
        }

    }

    private fun createHolderListener(stub: WelfareFragmentStub): WelfareCallbacks {
        return StubListener(stub, this)
    }

    /**
     * Translates holder callbacks into view model calls and dialogs. Most methods act on owner,
     * while onTaskReward goes through the weak stubRef and stops if it has been cleared.
     */
    private class StubListener(
        stub: WelfareFragmentStub,
        private val owner: WelfareFragmentStub
    ) : WelfareCallbacks {
        val stubRef: WeakReference<WelfareFragmentStub> = WeakReference<WelfareFragmentStub>(stub)

        /**
         * Example: status 1 with a null or empty btnNdaction goes to onTaskClick; style 6 with
         * countDown 30 shows the freezing toast; status 0 with an empty action and a non-ad style
         * returns without doing anything.
         */
        override fun onTaskSubmit(view: View, data: TaskVo) {
            val stub = WeakReference<WelfareFragmentStub>(owner)
            // Tasks with status 2 are ignored before any click check.
            if (data.taskStatus == 2) {
                return
            }
            // Every click handler in this listener passes through WelfareFacade.checkCondition
            // with the view id and 800 before acting.
            if (WelfareFacade.checkCondition(view.id, 800)) {
                val btnNdaction = data.btnNdaction
                val empty = btnNdaction == null || btnNdaction.isEmpty()
                if (empty && data.taskStatus == 1) {
                    getViewModelOf(owner).onTaskClick(data)
                } else {
                    val checkAd =
                        data.taskStyleType == 6 || data.taskStyleType == 7
                    if (checkAd && data.countDown > 0) {
                        WelfareFacade.notifyCode(R.string.wc_watch_freezing_toast)
                    } else if (checkAd && WelfareFacade
                            .getWatchFreezeTime() > 0
                    ) {
                        WelfareFacade.notifyCode(R.string.wc_watch_freezing_toast)
                    } else {
                        if (empty) {
                            return
                        }
                        getViewModelOf(owner).bindClick(
                            view,
                            data.btnNdaction,
                            null
                        )
                        // After the action is dispatched, the task goes to tagTaskClick so a later
                        // resume can judge how long it was browsed.
                        stub.get()?.let {
                            tagTaskClickFromStub(it, data)
                        }
                    }
                }
            }
        }

        override fun showDialog(view: View, data: LinkData?) {
            owner.handleItemClick(view, data)
        }

        override fun bindAdapter(view: View, module: WelfareModuleItem?) {
            getHolder(owner)?.replaceWelfareItem(view, module)
        }

        /**
         * Only NORMAL rewards are passed on, copied into a new ArrayList; a null list stays null.
         */
        override fun showSignRewards(
            dropdown: View,
            holdoutBags: ArrayList<WelfareSignRewardInfoVo>?,
        ) {
            getHolder(owner)?.let {
                it.bindSignReward(
                    dropdown, holdoutBags?.filter { reward ->
                        reward.rType == WelfareSignRewardInfoVo.RewardType.NORMAL
                    }?.let { filtered -> ArrayList(filtered) }
                )
            }
        }

        /**
         * A null parent task stops the click only after the check has run.
         */
        override fun onGameTaskClick(view: View, parent: TaskVo?, data: GameTaskInfoVo) {
            if (WelfareFacade
                    .checkCondition(view.id, 800)
            ) {
                if (parent == null) {
                    return
                }
                val btnNdaction = data.btnNdaction
                val empty = btnNdaction == null || btnNdaction.isEmpty()
                if (empty && data.taskStatus == 1) {
                    getViewModelOf(owner).onGameTaskClick(parent, data)
                } else {
                    if (empty) {
                        return
                    }
                    getViewModelOf(owner).bindClick(
                        view,
                        data.btnNdaction,
                        null
                    )
                }
            }
        }

        override fun onTagClick(view: View, ndAction: String) {
            if (WelfareFacade
                    .checkCondition(view.id, 800)
            ) {
                getViewModelOf(owner).bindClick(view, ndAction)
            }
        }

        /**
         * Any Throwable from building or showing the full sign reward dialog is swallowed here.
         */
        override fun onFullSignReward(rewardDataVo: WelfareFullSignRewardInfoVo?) {
            try {
                if (rewardDataVo != null) {
                    showFullSignRewardFromStub(owner, rewardDataVo)
                }
            } catch (e: Throwable) {
            }

        }

        /**
         * Reloads the whole page after a task reward, using the weak reference instead of owner.
         */
        override fun onTaskReward(review: TaskVo?) {
            val stub = stubRef.get() ?: return
            getViewModelOf(stub).reloadPage()
        }

        override fun onSignRewardGot(vo: WelfareSignGetRewardDataVo?) {
            showRewardObtainFromStub(owner, vo)
        }

        override fun onLinkClick(view: View, url: String, type: Int, welfare: Int) {
            getViewModelOf(owner).bindTaskReward(view, url, type, welfare)
        }

        override fun onBannerClick(view: View, email: BannerDto, attach: Boolean) {
            getViewModelOf(owner).onBannerClick(view, email, attach)
        }

        override fun onRetry() {
            getViewModelOf(owner).requestInitialReward()
        }

    }

    /**
     * Dispatches the link, then records it as a browse target when it is a tobrowser link.
     */
    fun handleItemClick(view: View, data: LinkData?) {
        viewModel.bindClick(view, data?.link, null)
        tagBrowserLink(data)
    }

    /**
     * Disables WelfareFacade first and enables it again only when a task of type 121 is tagged on
     * the fragment view, which the lifecycle observer later reads back as a TaskVo.
     */
    private fun tagTaskClick(data: TaskVo) {
        WelfareFacade.setEnabled(false)
        if (data.taskType == 121) {
            fragment.view?.let {
                it.setTag(R.id.style_click_wrap_data, data)
                WelfareFacade.setEnabled(true)
            }
        }
    }

    /**
     * Follows the same pattern as tagTaskClick for links starting with tobrowser; the tag goes on
     * binding.root, and the observer reports such a LinkData tag as browse duration.
     */
    private fun tagBrowserLink(data: LinkData?) {
        WelfareFacade.setEnabled(false)
        val binding1 = binding
        if (data != null && !data.link.isNullOrEmpty() && data.link!!.startsWith("tobrowser")) {
            binding1.root.setTag(R.id.style_click_wrap_data, data)
            WelfareFacade.setEnabled(true)
        }
    }

    /**
     * Dismisses any DialogFragment under the shared reward obtain tag, whatever its mode.
     */
    private fun dismissSignObtainDialog() {
        val manager: FragmentManager? = fragment.activity?.supportFragmentManager
        if (manager != null) {
            val existing = manager.findFragmentByTag(signObtainListDialogTag)
            if (existing is androidx.fragment.app.DialogFragment) {
                existing.dismissAllowingStateLoss()
            }
        }
    }

    private fun resetHolder() {
        holder?.hideNoDataView()
    }

    /**
     * Each tag names one dialog slot in the activity's FragmentManager. Looking dialogs up by tag
     * lets later data update or replace an existing dialog instead of stacking a second one.
     */
    companion object {
        private const val signObtainListDialogTag = "sign_obtain_list_dialog"
        private const val signResultDialogTag = "sign_result_dialog"
        private const val taskResultDialogTag = "task_result_dialog"
        private const val taskProgressResultDialogTag = "task_progress_result_dialog"
        private const val signDialogTag = "sign_dialog"
        const val ruleDialogTag = "rule_dialog"
        private const val giftCountTag = "gift_count"

        /**
         * These helpers let the nested listener reach a given stub's private members.
         */
        private fun getHolder(stub: WelfareFragmentStub): WelfareAsyncHolder? = stub.getHolder()

        private fun getViewModelOf(stub: WelfareFragmentStub): WelfareViewModel = stub.viewModel

        private fun tagTaskClickFromStub(stub: WelfareFragmentStub, data: TaskVo) {
            stub.tagTaskClick(data)
        }

        private fun showFullSignRewardFromStub(stub: WelfareFragmentStub, rewardDataVo: WelfareFullSignRewardInfoVo) {
            stub.showFullSignReward(rewardDataVo)
        }

        private fun showRewardObtainFromStub(stub: WelfareFragmentStub, rewardData: WelfareSignGetRewardDataVo?) {
            stub.showRewardObtainDialog(rewardData)
        }
    }

    private fun getHolder(): WelfareAsyncHolder? {
        return holder
    }

    /**
     * Uses mode 2 under the shared tag. A visible mode 2 dialog gets the new data in place; any
     * other dialog there, including a mode 1 one, is dismissed and replaced. requireActivity
     * throws when the fragment is detached, and that or any other failure is printed and dropped.
     */
    private fun showFullSignReward(rewardDataVo: WelfareFullSignRewardInfoVo) {
        try {
            val fragActivity = fragment.requireActivity()
            val rewardInfoDataVo = WelfareRewardHelper.toRewardData(
                fragActivity, rewardDataVo
            )
            fragment.activity?.supportFragmentManager?.let {
                val dialog = it.findFragmentByTag(signObtainListDialogTag)
                if (dialog is RewardObtainDialog) {
                    if (dialog.makeUpCount == 2 && dialog.isVisible) {
                        dialog.setMakeUpData(rewardInfoDataVo)
                        return
                    }
                    dialog.dismissAllowingStateLoss()
                }
                RewardObtainDialog(
                    rewardInfoDataVo,
                    viewModel,
                    2,
                    ""
                ).showSafely(it, signObtainListDialogTag)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun finishActivity() {
        fragment.activity?.finish()
    }

    fun getFragment(): Fragment {
        return fragment
    }

    fun getCompactMode(): Boolean {
        return compactMode
    }

    fun setCompactMode(compact: Boolean) {
        compactMode = compact
    }

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    private var subjectColor = 0
    fun getSubjectColor(): Int {
        return subjectColor
    }

    fun setSubjectColor(subjectColor: Int) {
        this.subjectColor = subjectColor
    }

    /**
     * Returns false when no holder exists; otherwise returns whether the holder has sign reward
     * data.
     */
    fun handleBackPressed(): Boolean {
        return holder?.hasSignRewardData() ?: false
    }

    fun pause() {
        holder?.onPause()
    }

    /**
     * Refreshes now only when resumed; otherwise it defers to the next onResume through
     * pendingRefresh.
     */
    fun refresh() {
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            holder?.dispatchRefresh()
            return
        }
        pendingRefresh = true
    }

    /**
     * The flag is passed to reloadPage: the resume paths pass false after a long absence and true
     * when the page never loaded.
     */
    private fun setViewModelFlag(needUploadDeviceInfo: Boolean = false) {
        viewModel.reloadPage(needUploadDeviceInfo)
    }

    /**
     * Null link data is ignored.
     */
    private fun reportBrowseDuration(duration: Long, data: LinkData?) {
        data?.let { viewModel.requestBrowseResult(duration, it) }
    }

    /**
     * Runs from RefreshRunnable; each call adds another set of observers tied to the fragment's
     * lifecycle.
     */
    private fun observeViewModel() {
        viewModel.loadingLiveData.observe(fragment) {
            if (it) {
                statusBarHelper.onRefresh()
            } else {
                statusBarHelper.hideLoading()
            }
        }
        // A subjectColor of 0 calls onVisibilityChanged(true); any other value calls
        // onVisibilityChanged(false).
        viewModel.headerLiveData.observe(fragment) {
            it ?: return@observe
            holder?.setPageHeader(it)
            updateGiftDialog(it)
            subjectColor = it.subjectColor
            if (subjectColor == 0) {
                statusBarHelper.onVisibilityChanged(true)
            } else {
                statusBarHelper.onVisibilityChanged(false)
            }
        }
        // Marks the page as loaded, which silences later successLiveData results, and hands the
        // suspension and waiting tasks to the bottom float, the top task slots and the navigators.
        viewModel.pageLiveData.observe(fragment) {
            it ?: return@observe
            pageLoaded = true
            holder?.welfareBehavior?.canDrag = true
            holder?.showBottomFloat(
                it.suspensionTask,
                it.waitClaimTask
            )
            holder?.refreshBottomFloat(
                it.suspensionTask,
                it.waitClaimTask
            )
            holder?.bindSuspensionTask(it.suspensionTask)
            holder?.bindTopTask(it.waitClaimTask)
            holder?.topTask = it.waitClaimTask
            holder?.bottomTask = it.suspensionTask
            holder?.updateNavigators(it.navigators)
        }
        // Only matters before the first page payload: false or null shows the empty view, and true
        // hides it.
        viewModel.successLiveData.observe(fragment) {
            if (pageLoaded) {
                return@observe
            }
            if (it != true) {
                showEmptyState()
                return@observe
            }
            resetHolder()
        }
        // Only the first module at position 2 that has sourceInfo drives the sign dialog; the loop
        // breaks after it.
        viewModel.itemsLiveData.observe(fragment) { list ->
            if (list == null) {
                return@observe
            } else {
                resetHolder()
            }
            holder?.updateWelfareList(list)
            for (module in list) {
                if (module.position != 2) {
                    continue
                }
                if (module.sourceInfo == null) {
                    continue
                }
                val dtoX = module.sourceInfo
                showSignDialog(
                    dtoX,
                    module.moduleVo?.getSensorsData()
                )
                // Once the dialog has been shown, a visible sign dialog is refreshed with
                // updateDialog true, which may dismiss it.
                if (signDialogShown) {
                    updateSignDialog(
                        module.sourceInfo!!,
                        true
                    )
                }
                break
            }
        }
        viewModel.signLiveData.observe(fragment) {
            applySignInfo(it)
        }
        // A non-empty check-in reward list replaces any reward obtain dialog with a sign result
        // dialog.
        viewModel.rewardResponseLiveData.observe(fragment) {
            if (it == null) {
                return@observe
            }
            val managers = fragment.activity
            if (managers?.supportFragmentManager == null) {
                return@observe
            }
            if (!it.getCheckInRewardList().isNullOrEmpty()) {
                dismissSignObtainDialog()
                SignResultDialog(
                    it.getCheckInRewardList()!!
                ).showSafely(managers.supportFragmentManager, signResultDialogTag)
            }
        }
        // Null dismisses a visible reward obtain dialog; non-null data only updates a visible mode
        // 1 dialog and never opens one.
        viewModel.extRewardLiveData.observe(fragment) {
            val manager = fragment.activity?.supportFragmentManager ?: return@observe
            if (it == null) {
                val existing = manager.findFragmentByTag(signObtainListDialogTag)
                if (existing is RewardObtainDialog && existing.isVisible) {
                    existing.dismissAllowingStateLoss()
                }
                return@observe
            }
            val existing = manager.findFragmentByTag(signObtainListDialogTag)
            if (existing is RewardObtainDialog && existing.makeUpCount == 1 && existing.isVisible) {
                existing.setMakeUpData(it)
            }
        }
        viewModel.taskResultLiveData.observe(fragment) {
            if (it == null) {
                return@observe
            }
            showTaskProgressResult(it)
        }
        viewModel.signRewardListLiveData.observe(fragment) {
            if (it == null) {
                return@observe
            }
            if (!it.isNullOrEmpty()) {
                showTaskResultDialog(it)
            }
        }
    }

    private fun showEmptyState() {
        holder?.showNoDataView()
    }

    /**
     * Mirrors showFullSignReward for mode 1: null data dismisses a visible dialog, a visible mode
     * 1 dialog is updated, and anything else under the tag is dismissed before a new mode 1 dialog
     * is shown.
     */
    private fun showRewardObtainDialog(data: WelfareSignGetRewardDataVo?) {
        val manager: FragmentManager? = fragment.activity?.supportFragmentManager
        if (manager != null) {
            if (data == null) {
                val existing = manager.findFragmentByTag(signObtainListDialogTag)
                if (existing is RewardObtainDialog) {
                    if (existing.isVisible) {
                        existing.dismissAllowingStateLoss()
                    }
                }
            } else {
                val existing = manager.findFragmentByTag(signObtainListDialogTag)
                if (existing is RewardObtainDialog) {
                    if (existing.makeUpCount == 1 && existing.isVisible) {
                        existing.setMakeUpData(data)
                        return
                    } else {
                        existing.dismissAllowingStateLoss()
                    }
                }
                RewardObtainDialog(
                    data,
                    viewModel,
                    1,
                    ""
                ).showSafely(manager, signObtainListDialogTag)
            }
        }
    }

    /**
     * Shown under its own tag, separate from the one used for check-in results.
     */
    private fun showTaskResultDialog(rewardDataList: ArrayList<WelfareSignRewardInfoVo>) {
        fragment.activity?.supportFragmentManager?.let {
            // 先关闭任务进度结果弹窗
            dismissTaskProgressDialog()
            SignResultDialog(
                rewardDataList
            ).showSafely(it, taskResultDialogTag)
        }
    }

    // 自动兑换礼品提醒弹窗
    private fun updateGiftDialog(data: WelfarePageHeaderVo) {
        // Does nothing unless a gift dialog opened from onHeaderClick is still present and not
        // hidden.
        val manager = fragment.activity?.supportFragmentManager
        val existing = manager?.findFragmentByTag(giftCountTag) ?: return
        if (existing is AutoExchangeGiftDialog) {
            if (!existing.isHidden) {
                existing.updateHeader(data)
                existing.refreshView()
            }
        }
    }

    // 签到弹窗
    private fun applySignInfo(data: WelfareSignDto?) {
        // Null sign data is ignored; otherwise both the holder item and any visible sign dialog
        // receive it.
        if (data == null) {
            return
        }
        updateHolderSignInfo(data)
        updateSignDialog(data)
    }

    /**
     * Only a visible SignDialog is changed. With updateDialog true it is dismissed when btnType is
     * not 1, 3 or 4 (a null btnInfo counts) and rewardText is null or empty: btnType 2 with no
     * rewardText dismisses it, while btnType 1 keeps it and calls setData. With the default false
     * it always gets setData.
     */
    private fun updateSignDialog(data: WelfareSignDto, updateDialog: Boolean = false) {
        val manager = fragment.activity?.supportFragmentManager ?: return
        val existingDialog = manager.findFragmentByTag(signDialogTag)
        if (existingDialog is SignDialog) {
            if (existingDialog.isVisible) {
                val isFinish = when (true) {
                    updateDialog -> {
                        data.signInfo.btnInfo?.btnType != 1 && data.signInfo.btnInfo?.btnType != 3 && data.signInfo.btnInfo?.btnType != 4 && data.rewardText
                            .isNullOrEmpty()
                    }

                    else -> false
                }
                if (isFinish) {
                    existingDialog.dismissAllowingStateLoss()
                } else {
                    existingDialog.setData(data)
                }
            }
        }
    }

    private fun updateHolderSignInfo(data: WelfareSignDto) {
        holder?.updateSignRewardItem(data)
    }

    // 签到弹窗
    private fun showSignDialog(data: WelfareSignDto?, sensor: String?) {
        // Does nothing unless the fragment is resumed and signInfo is present.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            if (data?.signInfo != null) {
                val list = data.signInfo.getAutoCheckInRewardList()
                // After the inversion, flag is true when auto check-in rewards exist. For example,
                // an empty list with hasSignToday true returns here, while a non-empty list shows
                // the dialog even if the user signed today or it was already shown.
                var flag = list.isNullOrEmpty()
                val checkToday = data.signInfo.hasSignToday
                flag = !flag
                if (!flag) {
                    if (checkToday || signDialogShown) {
                        return
                    }
                }
                // Set before the dialog is created, so the items observer's follow-up
                // updateSignDialog call runs in this same pass.
                signDialogShown = true
                fragment.activity?.supportFragmentManager?.let {
                    DialogFragmentHelper.createAndShow(
                        fragment.activity,
                        object : DialogFragmentHelper.DialogFragmentCreator {
                            // Returns null without an activity; otherwise returns a SignDialog
                            // whose holder gets the view model, the sensor tag and the sign data.
                            override fun create(activity: FragmentActivity?): DialogFragment? {
                                if (activity == null) {
                                    return null
                                }
                                return SignDialog().also { dialog: SignDialog ->
                                    dialog.setViewHolder(SignDialogHolder(activity, this@WelfareFragmentStub)
                                        .apply {
                                            viewModel = this@WelfareFragmentStub.viewModel
                                            sourceTag = sensor
                                            bindData(data)
                                        })
                                }
                            }
                        }, signDialogTag
                    )
                }
            }
        }
    }

    /**
     * Follows the current fragment, so it changes after setFragment.
     */
    private val lifecycle
        get() = fragment.lifecycle

    /**
     * A visible progress dialog is reused through showResult; otherwise a new one is shown under
     * the tag.
     */
    private fun showTaskProgressResult(data: TaskResultWrapper) {
        fragment.activity?.supportFragmentManager?.let {
            val existing = it.findFragmentByTag(taskProgressResultDialogTag)
            if (existing is TaskStepResultDialog) {
                if (existing.isVisible) {
                    existing.showResult(data)
                    return
                }
            }
            TaskStepResultDialog(
                data,
                viewModel,
                this
            ).showSafely(it, taskProgressResultDialogTag)
        }
    }

    /**
     * Closes any DialogFragment under the progress tag before a task result dialog is shown.
     */
    private fun dismissTaskProgressDialog() {
        val manager = fragment.activity?.supportFragmentManager ?: return
        val existing = manager.findFragmentByTag(taskProgressResultDialogTag)
        if (existing is androidx.fragment.app.DialogFragment) {
            existing.dismissAllowingStateLoss()
        }
    }
}

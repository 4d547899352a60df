/*
 * Backs a welfare page screen by fetching page, header, sign and task-reward data through
 * WelfareFacade.fetchData, where each request is a string map keyed by actionid, and publishing
 * the results as LiveData for the screen to observe. View clicks go to
 * WelfareFacade.openWelfareFromView with browseListener. When the opened flow finishes, a pending
 * callback runs once, or else the page reloads. A click on it starts a staggered re-poll of the
 * make-up data. All requests run on Dispatchers.IO inside coroutines of one scope whose
 * SupervisorJob is cancelled in onCleared. loadPageData is the hub: buildItems turns the page
 * modules into a flat WelfareItem list and records signId, which later sign requests send.
 */
package com.tormelin.welfare.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.welfare.callback.AdParamsBuilder
import com.tormelin.welfare.R
import com.tormelin.welfare.data.BannerDto
import com.tormelin.welfare.data.GameTaskInfoVo
import com.tormelin.welfare.data.Response_5231
import com.tormelin.welfare.data.Response_5300
import com.tormelin.welfare.data.Response_5302
import com.tormelin.welfare.data.Response_5303
import com.tormelin.welfare.data.Response_5305
import com.tormelin.welfare.data.Response_5307
import com.tormelin.welfare.data.SuspensionTaskVo
import com.tormelin.welfare.data.TaskResultWrapper
import com.tormelin.welfare.data.TaskVo
import com.tormelin.welfare.data.WelfareModuleVo
import com.tormelin.welfare.data.WelfarePageHeaderVo
import com.tormelin.welfare.data.WelfarePageVo
import com.tormelin.welfare.data.WelfareSignGetRewardDataVo
import com.tormelin.welfare.data.WelfareSignRewardInfoVo
import com.tormelin.welfare.ui.adapter.WelfareItem
import welfare.sign.ActionData
import welfare.sign.WelfareFacade
import welfare.sign2.WelfareSignDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class WelfareViewModel : ViewModel() {

    val headerLiveData: MutableLiveData<WelfarePageHeaderVo> by lazy {
        MutableLiveData()
    }

    val pageLiveData: MutableLiveData<WelfarePageVo> by lazy {
        MutableLiveData()
    }

    /**
     * Posted whole by loadPageData; refreshMakeUpData also edits the current list's items in
     * place, which does not notify observers.
     */
    val itemsLiveData: MutableLiveData<ArrayList<WelfareItem>> by lazy {
        MutableLiveData()
    }

    // 签到信息
    val signLiveData: MutableLiveData<WelfareSignDto> by lazy {
        MutableLiveData()
    }

    val rewardResponseLiveData: MutableLiveData<Response_5302> by lazy {
        MutableLiveData()
    }

    val signRewardListLiveData: MutableLiveData<ArrayList<WelfareSignRewardInfoVo>> by lazy {
        MutableLiveData()
    }

    val taskResultLiveData: MutableLiveData<TaskResultWrapper> by lazy {
        MutableLiveData()
    }

    val extRewardLiveData: MutableLiveData<WelfareSignGetRewardDataVo> by lazy {
        MutableLiveData()
    }

    // 是否加载成功
    val successLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    /**
     * Set true only when loadPageData is asked to show loading, and set false after every page
     * load.
     */
    var loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Stays 0 until buildItems meets a 6102 module with signInfo; actions 5302 and 5303 send it as
     * signId.
     */
    var signId: Int = 0

    //任务模块是否展开
    var isExpanded: Boolean = false

    //观看视频的ndaction
    var watchVideoTaskNdaction: String? = ""

    /**
     * One-shot action: bindClick replaces it, null included, and browseListener.onFinish runs it
     * and then clears it.
     */
    var callback: Runnable? = null

    /**
     * Holds the latest re-poll started by refreshSignDataAfterRecharge so that it can be
     * cancelled.
     */
    var refreshJob: Job? = null

    /**
     * Being a SupervisorJob, a failing child coroutine does not cancel its siblings or the scope.
     */
    private val job = SupervisorJob()
    /**
     * Coroutines start on the main thread unless a launch names another dispatcher.
     */
    val scope = CoroutineScope(Dispatchers.Main + job)

    val weakViewModel = WeakReference(this)

    fun bindView(
        view: View, ndAction: String?
    ) {
        bindClick(view, ndAction)
    }

    fun bindClick(view: View, ndAction: String?, f: Runnable? = null) {
        // An empty action returns before callback is touched, so an earlier pending callback
        // survives.
        if (ndAction.isNullOrEmpty()) {
            return
        }
        // Replaces any pending callback, so only the latest click's action runs when its flow
        // finishes.
        callback = f
        WelfareFacade.openWelfareFromView(view, ndAction, browseListener)
    }

    fun bindBrowseData(view: View, browseData: AdParamsBuilder?) {
        // A null browseData gives a null link, and bindClick then does nothing.
        bindClick(view, browseData?.link, null)
    }

    fun bindTaskReward(
        view: View,
        ndAction: String?,
        taskId: Int,
        taskType: Int,
        dataType: Int = 0,
        appGameId: Long? = null
    ) {
        if (ndAction.isNullOrEmpty()) {
            return
        }
        // The reward request waits until browseListener.onFinish runs this callback.
        bindClick(view, ndAction) {
            weakViewModel.get()?.requestTaskRewardData(taskId, taskType, dataType, appGameId)
        }
    }

    fun bindRefresh(view: View, ndAction: String?) {
        bindClick(view, ndAction) {
            weakViewModel.get()?.refreshMakeUpData()
        }
    }

    fun onBannerClick(v: View, tag: BannerDto, needReport: Boolean) {
        WelfareFacade.bindBanner(v, tag, needReport)
    }

    /**
     * Passed with every opened action; it reaches the model's state through weakViewModel.
     */
    private val browseListener: ActionData = object : ActionData {
        override fun onClick() {
            refreshSignDataAfterRecharge()
        }

        override fun onFinish() {
            // A pending callback is run and cleared instead of reloading; with none pending the
            // page reloads with the loading indicator shown.
            if (weakViewModel.get()?.callback != null) {
                weakViewModel.get()?.callback?.run()
                weakViewModel.get()?.callback = null
            } else {
                weakViewModel.get()?.reloadPage()
            }
        }
    }

    /**
     * Check type 0 with needShowDialog true, so the response is posted to rewardResponseLiveData.
     */
    fun requestInitialReward() {
        getRewardRequest(0, true)
    }

    fun getRewardRequest(type: Int, needShowDialog: Boolean = false) {
        scope.launch {
            withContext(Dispatchers.IO) {
                val response = requestSignCheck(type)
                if (response != null) {
                    // Type 1, as used by refreshMakeUpData, always posts; type 0 posts only when a
                    // dialog is wanted. The sign data below is posted either way.
                    if (type != 0 || needShowDialog) {
                        rewardResponseLiveData.postValue(response)
                    }
                    response.welfareCenterSignInfo?.let {
                        // The sign data carries the video action stored by the latest page load
                        // and the response's reward list.
                        val signDto = WelfareSignDto(it)
                        signDto.rewardText = watchVideoTaskNdaction // 观看视频ndaction
                        signDto.rewardInfos = response.checkInRewardList // 签到奖励列表
                        signLiveData.postValue(signDto)
                    }
                    // The header is re-fetched after any non-null check response.
                    refreshHeaderData()
                }
            }
        }
    }

    private fun requestSignCheck(
        type: Int
    ): Response_5302? {
        val params = HashMap<String, String?>()
        params["actionid"] = 5302.toString()
        params["signId"] = signId.toString()
        params["checkType"] = type.toString()
        return WelfareFacade
            .fetchData(params, Response_5302::class.java)
    }

    private fun refreshMakeUpData() {
        val map = HashMap<String, String?>()
        map["actionid"] = 5303.toString()
        map["signId"] = signId.toString()
        scope.launch {
            withContext(Dispatchers.IO) {
                val response = WelfareFacade
                    .fetchData(map, Response_5303::class.java)
                // A null response or null extRewardData posts nothing and leaves the items alone.
                if (response?.extRewardData != null) {
                    // Once hasGet is true, the sign state is re-checked with type 1 and the
                    // remaining polls are cancelled.
                    if (response.extRewardData!!.hasGet) {
                        getRewardRequest(1)
                        cancelRefreshJob()
                    }
                    extRewardLiveData.postValue(response.extRewardData)
                    // Only the sign item, at position 2, gets the new extRewardData, patched into
                    // the already posted list.
                    itemsLiveData.value?.forEach { item ->
                        if (item.position == 2) {
                            item.sourceInfo?.signInfo?.signGetReward = response.extRewardData
                        }
                    }
                }
            }
        }
    }

    fun refreshHeaderData() {
        // Runs as a child of the scope's job, so onCleared cancels it; the same holds for every
        // launch below.
        scope.launch(context = Dispatchers.Default) {
            val map = HashMap<String, String?>()
            map["actionid"] = 5305.toString()
            withContext(Dispatchers.IO) {
                val headerResponse = WelfareFacade
                    .fetchData(map, Response_5305::class.java)
                headerResponse?.header?.let {
                    headerLiveData.postValue(it)
                }
            }
        }
    }

    /**
     * 充值返回应用后，重新刷新补签数据
     */
    fun refreshSignDataAfterRecharge() {
        // 下一次重新开启刷新前，把上一次的刷新停掉
        refreshJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        // Polls at about 2 s, 5 s and 10 s after the call (2000, then +3000, then +5000). Each
        // poll launches its own coroutine in scope, so cancelling this job stops later polls but
        // not a request already under way.
        refreshJob = scope.launch(context = Dispatchers.Default) {
            delay(2000L)
            refreshMakeUpData()
            delay(3000L)
            refreshMakeUpData()
            delay(5000L)
            refreshMakeUpData()
        }
    }

    /**
     * Reports a browse task to action 5231, with complete set from the time spent compared with
     * requiredMillis.
     */
    fun requestBrowseResult(resumeFromPauseInMillis: Long, browseData: AdParamsBuilder) {
        val weak = WeakReference(this)
        scope.launch(context = Dispatchers.IO) {
            if (weak.get() == null) {
                return@launch
            }

            val params = HashMap<String, String?>()
            params["actionid"] = 5231.toString()
            params["taskId"] = browseData.taskId.toString()
            params["type"] = "1"
            // Reaching the required time counts as complete: with requiredMillis 15000, exactly
            // 15000 ms sends "1".
            params["complete"] = if (resumeFromPauseInMillis >= browseData.requiredMillis) "1" else "0"

            val response = WelfareFacade.fetchData(
                params,
                Response_5231::class.java
            )
            // Task data in the response is posted with its flag false and ends the work; with no
            // data it falls back to a task-reward request with dataType 0.
            response?.data?.let {
                taskResultLiveData.postValue(
                    TaskResultWrapper(
                        it.taskId,
                        it.taskType,
                        it,
                        false
                    )
                )
                return@launch
            }
            requestTaskRewardData(browseData.taskId, browseData.taskType, 0)
        }
    }

    /**
     * 获取任务奖励
     */
    fun requestTaskRewardData(
        taskId: Int,
        taskType: Int,
        dataType: Int,
        appGameId: Long? = null
    ) {
        // Fetches the reward through action 5307 and then reloads the page without the loading
        // indicator, whatever the outcome.
        scope.launch {
            withContext(Dispatchers.IO) {
                val params = HashMap<String, String?>()
                params["actionid"] = 5307.toString()
                params["taskId"] = taskId.toString()
                params["taskType"] = taskType.toString()
                params["dataType"] = dataType.toString()
                // gameId is sent only for game and suspension tasks, the callers that pass
                // appGameId.
                if (appGameId != null) {
                    params["gameId"] = appGameId.toString()
                }
                val response = WelfareFacade
                    .fetchData(params, Response_5307::class.java)
                response?.data?.let {
                    // dataType 1 shows a failure message on the main thread, 2 posts the popup
                    // rewards as a list, and 3 or 4 post a task result whose last flag is true
                    // only for 4. Other values post nothing.
                    when (it.dataType) {
                        1 -> withContext(Dispatchers.Main) {
                            WelfareFacade
                                .notifyCode(R.string.wc_reward_collection_failed)
                        }

                        2 -> {
                            // isNullOrEmpty covers a missing popup as well as an empty reward
                            // list, so neither posts.
                            it.rewardPopup?.rewards.let {
                                if (!it.isNullOrEmpty()) {
                                    val list = it.map {
                                        WelfareSignRewardInfoVo(it.rewardText, it.img)
                                    }
                                    signRewardListLiveData.postValue(ArrayList(list))
                                }
                            }
                        }

                        3, 4 -> {
                            taskResultLiveData.postValue(
                                TaskResultWrapper(taskId, taskType, it, it.dataType == 4)
                            )
                        }
                    }
                }
            }
            // Runs after the IO block has returned, so the reload follows the reward result.
            loadPageData(false, false)
        }
    }

    /**
     * 重新加载页面
     */
    fun reloadPage(needUploadDeviceInfo: Boolean = false) {
        loadPageData(true, needUploadDeviceInfo)
    }

    private fun loadPageData(showLoading: Boolean = false, needUpload: Boolean) {
        // postValue lets callers on any thread start a load.
        if (showLoading) {
            // 显示等待框
            loadingLiveData.postValue(true)
        }
        val weakReference = WeakReference(this)
        scope.launch {
            val map = HashMap<String, String?>().apply {
                this["actionid"] = "5300"
                if (needUpload) {
                    // upLoadTime is sent only when reloadPage asks for a device-info upload.
                    this["upLoadTime"] = 1.toString()
                }
            }
            withContext(Dispatchers.IO) {
                // 请求数据接口
                val response =
                    WelfareFacade.fetchData(map, Response_5300::class.java)
                // Overwritten even on failure, so a null response clears the video action that
                // later sign data copies.
                watchVideoTaskNdaction = response?.data?.watchVideoTaskNdaction
                response?.data?.let { data ->
                    weakReference.get()?.headerLiveData?.postValue(data.header)
                    weakReference.get()?.pageLiveData?.postValue(data)
                    val items = buildItems(data)
                    weakReference.get()?.itemsLiveData?.postValue(items)
                }
                // False only for a null response; a response whose data is null still reports
                // success.
                successLiveData.postValue(response != null)
            }
            // Runs back on the main thread after the request, even when showLoading was false.
            loadingLiveData.postValue(false)
        }
    }

    fun cancelRefreshJob() {
        refreshJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    /**
     * Takes effect only at the next buildItems, meaning the next page load.
     */
    fun setExpandedFlag(expanded: Boolean) {
        isExpanded = expanded
    }

    fun onGameTaskClick(task: TaskVo?, gameInfo: GameTaskInfoVo?) {
        if (null == gameInfo || null == task) {
            return
        }

        // Only status 1 claims a reward; every other status is ignored.
        if (gameInfo.taskStatus != 1) {
            return
        }

        requestTaskRewardData(task.taskId, task.taskType, 0, gameInfo.appGameId)
    }

    fun onSuspensionTaskClick(task: SuspensionTaskVo?) {
        if (null == task) {
            return
        }

        if (task.taskStatus != 1) {
            return
        }

        requestTaskRewardData(task.taskId, task.taskType, 0, task.gameId)
    }

    fun onTaskClick(task: TaskVo?) {
        // Tasks with a non-empty btnNdaction, or with status other than 1, request nothing here.
        if (null == task) return
        val to = task.btnNdaction
        if (!to.isNullOrEmpty()) {
            return
        }

        if (task.taskStatus == 1) {
            requestTaskRewardData(task.taskId, task.taskType, 0)
            return
        }
    }

    fun browseTaskComplete(taskData: TaskVo) {
        // 更新上传任务接口
        val weak = WeakReference(this)
        // Sends only actionid and taskId to 5231 and then reloads the page without the loading
        // indicator, whatever the response.
        scope.launch(context = Dispatchers.Default) {
            if (weak.get() == null) {
                return@launch
            }
            val taskStatusParams = HashMap<String, String?>()
            taskStatusParams["actionid"] = 5231.toString()
            taskStatusParams["taskId"] = taskData.taskId.toString()
            val taskStatusResponse = WelfareFacade.fetchData(
                taskStatusParams,
                String::class.java
            )
            weak.get()?.reloadPage(false)
        }
    }

    /**
     * 构建配置的模块
     */
    private fun buildItems(page: WelfarePageVo?): ArrayList<WelfareItem> {
        val items = ArrayList<WelfareItem>()
        // All task modules share one position-4 item, added before the first one's tasks.
        var hasTasks = false
        page?.modules?.forEach { module ->
            when (module.moduleType) {
                6102 -> {
                    // A 6102 module without signInfo adds no item and leaves signId unchanged.
                    module.signInfo?.let {
                        val item = WelfareItem()
                        item.position = 2
                        item.sourceInfo = WelfareSignDto(it)
                        item.sourceInfo?.rewardText = page.watchVideoTaskNdaction
                        signId = it.signId
                        item.moduleVo = module
                        items.add(item)
                    }
                }

                6103, 100 -> {
                    if (!hasTasks) {
                        val item = WelfareItem()
                        item.position = 4
                        items.add(item)
                        hasTasks = true
                    }

                    val moreItems = ArrayList<WelfareItem>()
                    module.tasks?.forEach {
                        val taskItem = createTaskItem(module, it)
                        if (null != taskItem) moreItems.add(taskItem)
                    }
                    val num = moreItems.size
                    // Example: with num 3, five tasks, not expanded and type 6103, three tasks are
                    // shown and one position-5 item holds the other two. With exactly three tasks
                    // the collapse list is empty and no item is added. Type 100 always shows every
                    // task.
                    if (isExpanded || num < module.num || module.moduleType == 100) {
                        // 如果是展开状态或者内容小于折叠的数量，则全部显示
                        items.addAll(moreItems)
                    } else {
                        // 按照显示个数显示，剩余的放入可折叠的项目
                        items.addAll(moreItems.subList(0, module.num))
                        // subList returns a view backed by moreItems, so the children share its
                        // elements.
                        val collapseItems = moreItems.subList(module.num, moreItems.size)
                        if (collapseItems.isNotEmpty()) {
                            val item = WelfareItem()
                            item.position = 5
                            item.children = collapseItems
                            item.moduleVo = module
                            items.add(item)
                        }
                    }
                }

                // Banner modules become one position-3 item; other module types add nothing.
                6104 -> {
                    val item = WelfareItem()
                    item.position = 3
                    item.banners = module.banners
                    item.moduleVo = module
                    items.add(item)
                }

            }
        }

        return items
    }

    private fun createTaskItem(
        module: WelfareModuleVo,
        task: TaskVo?
    ): WelfareItem? {
        // Null tasks are dropped by the caller's null check.
        if (task == null) {
            return null
        }
        val viewType: Int

        // Status 2 gives view type 15 whatever the style. Otherwise the style decides, for example
        // 6 or 7 give 13 and an unlisted style gives 1.
        viewType = if (task.taskStatus == 2) {
            15
        } else {
            when (task.taskStyleType) {
                2 -> 12
                4 -> 11
                5 -> 14
                6, 7 -> 13
                else -> 1
            }
        }
        return WelfareItem(viewType, task, module)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine launched in the scope, as all of them descend from this job.
        job.cancel()
    }
}

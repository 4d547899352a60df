/*
 * Stores ANR records, slow-method records and main-thread message history in a Room database
 * worked from one Handler thread, and uploads them to a server. start() must run first: it creates
 * dbHandler and queues initDB, which builds the database and queues the first ANR upload pass; a
 * save or upload made while db is still null skips its insert or upload. Messages are buffered in
 * memory and written in batches, and each ANR marks the messages around it with mark 1 so cleanup
 * keeps them for the report. Volatile flags shared across threads keep uploads from overlapping
 * and tell message saving whether an ANR is being stored.
 */
package com.tencent.matrix.trace

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import androidx.room.Room
import com.tormelin.shennong.ReportAgent
import com.tormelin.shennong.SnNetworHelper
import com.tormelin.shennong.config.SnServerConfig
import com.tormelin.shennong.constant.SnConstants
import com.tormelin.shennong.utils.AppInfoUtils
import com.tencent.matrix.trace.data.StackTraceData
import com.tencent.matrix.trace.database.AnrInfoData
import com.tencent.matrix.trace.database.EvilMethodData
import com.tencent.matrix.trace.database.HistoryMessageData
import com.tencent.matrix.trace.database.MatrixDataBase
import com.tencent.matrix.trace.listeners.IAnrParameterCallback
import com.tencent.matrix.trace.util.AnrUtil
import com.tencent.matrix.trace.util.MessageUtil
import com.tencent.matrix.trace.util.SdkLog
import com.tencent.matrix.util.FileUtil
import com.tencent.matrix.util.GsonHelper
import com.tencent.matrix.util.MatrixHandlerThread
import com.tencent.matrix.util.MatrixLog
import com.tencent.matrix.util.StackUtil

/**
 * Process-wide singleton whose state lives in these fields; database work is queued on dbHandler
 * so it runs in order on one thread, except where a caller asks for synchronous execution.
 */
object DatabaseHelper {
    const val TAG = "Matrix.DatabaseUtil"
    /**
     * The buffer is written to the table once it holds this many messages, so the 150th buffered
     * message triggers insertList.
     */
    const val BATCH_INSERT_MSG_SIZE = 150
    /**
     * Set in start() and stamped on every ANR and history row, so a later process can find the
     * messages of the process that hit the ANR through getMessagesByPid.
     */
    var myPid = 0
    /**
     * Null until initDB runs on dbHandler; each entry point checks it and skips its database work
     * while it is null.
     */
    private var db: MatrixDataBase? = null
    /**
     * Bound to the looper of the thread made in start(); posting here serializes all queued reads
     * and writes.
     */
    private var dbHandler: Handler? = null
    private var isStarted = false
    /**
     * Lets the first uploadEvilMethodData call upload even when fewer than intervalSize rows are
     * stored; cleared after that call.
     */
    private var isFirstLaunch = true
    /**
     * Wall-clock time of the latest saveAnrInfo2Db call; written only there.
     */
    var anrHappenTime = 0L

    @Volatile
    private var uploadingAnrData = false
    @Volatile
    private var uploadingSlowData = false

    /**
     * Returns the current time on every read, so each caller reads it once into a local recordTime
     * and uses that single instant throughout.
     */
    val anrTriggerTime: Long
        get() = System.currentTimeMillis()

    @Volatile
    private var hasCheckLocalDatas = false
    @Volatile
    private var isReadyOpMessage = false
    @Volatile
    private var isSavingAnr = false
    @Volatile
    private var lastDeleteHistoryTime:Long = 0

    /**
     * Called at the end of each uploadAnrInfo action on dbHandler; trims ANR rows beyond
     * batchSize, reports the overflow, then prunes history older than 90 s.
     */
    private fun checkLocalDatas() {
        if (hasCheckLocalDatas) return
        // The flag is set before any work, so a null db or an exception still counts as the one
        // run and is not retried.
        hasCheckLocalDatas = true
        try {
            val database = db ?: return
            val anrTotalCount = database.anrInfoDao().getTotalCount()
            MatrixLog.i(
                TAG,
                "checkLocalDatas ----- anrTotalCount : $anrTotalCount"
            )
            // Example: with batchSize 10 and 13 stored rows, getDataByLimit(3) is asked for the
            // surplus, those rows' ANR files are deleted, and the last fetched row drives the
            // deletions below.
            if (anrTotalCount > ReportAgent.getInstance().batchSize) {
                val anrList = database.anrInfoDao()
                    .getDataByLimit(anrTotalCount - ReportAgent.getInstance().batchSize)
                if (anrList.isNotEmpty()) {
                    try {
                        val lastAnr = anrList.last()
                        for (anr in anrList) {
                            FileUtil.deleteFileIfExists(anr.anrFilepath)
                        }
                        // Files are removed first, then deleteByIds gets the last fetched id plus
                        // one and deleteMessagesByTime gets that row's recordTime; any failure is
                        // only logged.
                        val resultAnr = database.anrInfoDao().deleteByIds(lastAnr.id + 1)
                        val resultHis = database.historyMessageDao().deleteMessagesByTime(lastAnr.recordTime)
                        MatrixLog.i(
                            TAG,
                            "checkLocalDatas ----- resultAnr : $resultAnr, resultHis : $resultHis"
                        )
                    } catch (e: Throwable) {
                        MatrixLog.e(
                            TAG,
                            "checkLocalDatas::delete  ---> error: ${e.message}"
                        )
                    }
                }
                // Reported whenever the count exceeded batchSize, whether or not the deletions
                // above succeeded.
                SnNetworHelper.instance.reportRequest("anrinfo_ex", "", "anr data count is " + anrTotalCount,"",false,0L)
            }
            // Runs regardless of the ANR trimming and uses the anrTotalCount read before trimming.
            val totalCount = database.historyMessageDao().getTotalCount()
            if (totalCount > 0) {
                try {
                    val hasAnrFiles = AnrUtil.hasAnrFiles()
                    // With neither ANR rows nor ANR files, all history older than 90 s is removed;
                    // otherwise marked messages are kept for pending reports.
                    if (anrTotalCount == 0 && !hasAnrFiles) {
                        // The cutoff is 90000 ms before now: at a clock of 1,000,000 ms, messages
                        // older than 910,000 are targeted.
                        val result = database.historyMessageDao().deleteMessagesByTime(System.currentTimeMillis() - 90000L)
                        MatrixLog.i(
                            TAG,
                            "checkLocalDatas::deleteMessagesByTime  ---> totalCount: $totalCount, deleteResult : $result"
                        )
                    } else {
                        // Same 90 s cutoff, but rows marked 1 by saveAnrInfo2Db or uploadAnrInfo
                        // survive so a pending report still has its messages.
                        val result = database.historyMessageDao().deleteMessagesUnMarked(System.currentTimeMillis() - 90000L)
                        MatrixLog.i(
                            TAG,
                            "checkLocalDatas::deleteMessagesUnMarked  ---> totalCount: $totalCount, deleteResult : $result"
                        )
                    }
                } catch (e: Throwable) {
                    MatrixLog.e(
                        TAG,
                        "checkLocalDatas::deleteMessages  ---> error: ${e.message}"
                    )
                }
            }
        } catch (e: Throwable){
            MatrixLog.e(
                TAG,
                "checkLocalDatas  ---> error: ${e.message}"
            )
        }

    }

    /**
     * Runs once on dbHandler right after the database is built. uploadAnrInfo only posts its work,
     * so the first upload pass runs after initDB returns, while isReadyOpMessage is already true
     * by then.
     */
    private fun processDatabase() {
        MatrixLog.i(TAG, "processDatabase ----- ")
        if (db == null) {
            return
        }
        uploadAnrInfo(true)
        isReadyOpMessage = true;
    }

    /**
     * Runs on dbHandler, posted from start(). Resetting lastDeleteHistoryTime makes the first
     * periodic cleanup wait 180 s after init.
     */
    private fun initDB(context: Context) {
        lastDeleteHistoryTime = System.currentTimeMillis()
        MatrixLog.i(TAG, "initDB ----- ")
        if (null == db) {
            db = Room.databaseBuilder<MatrixDataBase>(
                context,
                MatrixDataBase::class.java,
                "cd_matrix_db"
            ).build()
            processDatabase()
        }
    }

    /**
     * When the slow-method switch is on, counts rows on dbHandler and wipes the whole table if the
     * count exceeds maxPending, then reports that count; nothing happens if db or dbHandler is
     * null.
     */
    fun checkEvilMethodData() {
        MatrixLog.i(TAG, "checkEvilMethodData ----- ")
        if (SnServerConfig.isEvilMethodOpen()) {
            db?.let { database ->
                dbHandler?.post(Runnable {
                    val slowTotalCount = database.evilMethodDao().getTotalCount()
                    MatrixLog.i(
                        TAG,
                        "checkEvilMethodData ----- slowTotalCount : $slowTotalCount"
                    )
                    // Example: with maxPending 100, 101 rows trigger deleteAll and 100 rows do
                    // not.
                    if (slowTotalCount > ReportAgent.getInstance().maxPending + 0) {
                        database.evilMethodDao().deleteAll()
                        SnNetworHelper.instance.reportRequest("evilmethod_ex", "", "evilmethod data count is " + slowTotalCount,"",false,0L)
                    }
                })
            }
        }
    }

    /**
     * 保存ANR信息到数据库中
     * @param scene 场景，进入后台，前台
     * @param duration ANR记录的时间
     * @param initTime 第一次加载时间
     * @param isForeground 是否是前台
     * @param systemInfo 消息导致的ANR的信息
     * @param blockMessages MMDC采样打点
     * @param stack 主线程堆栈信息
     * @param anrFile ANR文件路径
     */
    fun saveAnrInfo2Db(
        scene: String?,
        duration: Long,
        initTime: Long,
        isForeground: Boolean,
        systemInfo: String?,
        blockMessages: String?,
        stack: String?,
        anrFile: String?,
        callback: IAnrParameterCallback,
        awaitDbSave:Boolean
    ) {
        // Returns at once when the ANR switch is off. Otherwise it stores one ANR row, marks the
        // message window around it, and schedules a second marking pass 3000 ms later that ends
        // the saving state.
        if (!SnServerConfig.isAnrOpen()) {
            return
        }
        // Cleared only by saveFinishFun in the delayed runnable below; in between,
        // saveHistoryMessage treats every message as part of this ANR.
        isSavingAnr = true
        // Captured once so the row, both marking passes and the final log share the same instant.
        val recordTime = anrTriggerTime
        anrHappenTime = recordTime
        var anrId = 0L
        db?.let { database ->
            val dbAction = {
                runCatching {
                    // Writes still-buffered messages first so they are in the table before the
                    // window is marked; otherwise they would be inserted later unmarked.
                    flushHistoryMessages(false)
                    // Marks the window from 40000 ms before to 20000 ms after the ANR: for
                    // recordTime 100,000 that is 60,000 to 120,000.
                    val updateMsgResult = database.historyMessageDao()
                        .updateMessages(
                            1,
                            recordTime - 40000L,
                            recordTime + 20000L
                        )
                    val data = AnrInfoData(
                        recordTime = recordTime,
                        pid = myPid,
                        scene = scene,
                        canary = ReportAgent.getInstance().canary,
                        filePaths = stack,
                        duration = duration,
                        initTime = initTime,
                        isForeground = isForeground,
                        systemInfo = systemInfo,
                        anrFilepath = anrFile,
                        systemTrackInfo = blockMessages
                    )
                    // The returned row id is used by updateAnr and by saveFinishFun; dbAction is
                    // posted before the delayed runnable on the same handler, so anrId is set
                    // before that reads it, unless the insert failed and it stays 0.
                    anrId = database.anrInfoDao().insert(data)
                    if (ReportAgent.getInstance().isAutoReport) {
                        SdkLog.logDataWithTag(data, "AnrInfo")
                    }
                    MatrixLog.i(
                        TAG,
                        "saveAnrInfo2Db  updateMessages -> $updateMsgResult, anrId : $anrId"
                    )
                    // Extra parameters are gathered on the default Matrix handler thread, appended
                    // to systemInfo after a newline and written with updateAnr, so the row is
                    // first stored without them.
                    callback?.let { cb ->
                        MatrixHandlerThread.getDefaultHandler().post({
                            val updateAnr = systemInfo + "\n" + cb.moreAnrParameters
                            val updateResult = database.anrInfoDao()
                                .updateAnr(updateAnr, anrId)
                            MatrixLog.i(
                                TAG,
                                "saveAnrInfo2Db  updateAnr -> $updateResult, anrId : $anrId, systemInfo : $updateAnr"
                            )
                        })
                    }


                }
            }
            // With awaitDbSave the insert runs on the caller's thread and the row exists on
            // return; otherwise it is queued. runCatching discards failures either way.
            if (awaitDbSave){
                dbAction()
            }else{
                dbHandler?.post {
                    dbAction()
                }
            }
        }
        // Called at the end of the delayed pass; in auto-report mode it reads the same window's
        // messages and logs them under anrId.
        val saveFinishFun = {
            isSavingAnr = false
            if (ReportAgent.getInstance().isAutoReport) {
                db?.historyMessageDao()?.getMessages(recordTime - 40000L,
                    recordTime + 20000L)?.let {
                    list->
                    SdkLog.logMessagesWithId(list,anrId)
                }
            }
        }
        // Three seconds later the buffer is flushed again and the window re-marked, catching
        // messages recorded just after the ANR; the db?. calls yield null if there is still no
        // database.
        dbHandler?.postDelayed({
            flushHistoryMessages(false)
            val updateMsgResult = db?.historyMessageDao()
                ?.updateMessages(
                    1,
                    recordTime - 40000L,
                    recordTime + 20000L
                )
            MatrixLog.i(
                TAG,
                "saveAnrInfo2Db postDelayed updateMessages -> $updateMsgResult"
            )
            saveFinishFun()
        },3000L)
    }

    /**
     * Writes the whole buffer with insertList and clears it under the list's lock. The clear runs
     * only after a successful insert, so a failed write keeps the messages for the next flush.
     * async queues the work on dbHandler; otherwise it runs on the caller's thread.
     */
    fun flushHistoryMessages(async:Boolean){
        db?.let { database ->
            val dbAction = { synchronized(cacheHistoryMessages) {
                if (cacheHistoryMessages.isNotEmpty()) {
                    runCatching {
                        database.historyMessageDao().insertList(cacheHistoryMessages)
                        cacheHistoryMessages.clear()
                    }.onFailure { e ->
                        MatrixLog.e(
                            TAG,
                            "flushHistoryMessages  ---> error: ${e.message}"
                        )
                    }
                }
            } }
            if (async){
                dbHandler?.post {
                    dbAction()
                }
            }else{
                dbAction()
            }

        }
    }

    /**
     * Queues one slow-method row insert on dbHandler and then tries an upload from the same task;
     * failures are swallowed by runCatching.
     */
    fun saveEvilMethod2Db(duration: Long, stack: String) {
        if (!SnServerConfig.isEvilMethodOpen()) {
            return
        }
        val recordTime = anrTriggerTime
        db?.let { database ->
            dbHandler?.post(Runnable {
                runCatching {
                    val data = EvilMethodData(
                        stackTime = duration,
                        stackInfo = stack,
                        recordTime = recordTime
                    )
                    val insertResult = database.evilMethodDao().insert(data)
                    MatrixLog.i(TAG, "saveEvilMethod2Db -> $insertResult")
                    if (ReportAgent.getInstance().isAutoReport) {
                        SdkLog.logDataWithHourTag(data, "EvilMethod")
                    }
                    // Called on dbHandler, but its network work is posted again and runs after
                    // this task returns.
                    uploadEvilMethodData(database)
                }

            })
        }

    }

    /**
     * Shared between saveHistoryMessage, which adds on dbHandler, and flushHistoryMessages callers
     * on any thread; every access synchronizes on the list itself.
     */
    private val cacheHistoryMessages = arrayListOf<HistoryMessageData>()
    /**
     * 缓存消息记录，达到条件后批量写入数据库
     */
    fun saveHistoryMessage(
        content: String?,
        msgType: Int,
        wallTime: Long,
        cpuTime: Long,
        duration: Long,
        beginNs: Long,
        stack: List<StackTraceData>
    ) {
        // The whole body is queued on dbHandler, so messages are processed in call order; nothing
        // is recorded when the ANR switch is off.
        if (!SnServerConfig.isAnrOpen()) {
            return
        }
        // Taken at call time, not when the queued action runs, so a busy dbHandler does not shift
        // the message's time.
        val recordTime = anrTriggerTime
        db?.let { database ->
            val dbAction = {
                runCatching {
                    // For msgType 1 the stored start time comes from
                    // AppInfoUtils.getBlockMessageTimeout() instead of wallTime.
                    val messageTime = if (msgType == 1) {
                        AppInfoUtils.getBlockMessageTimeout()
                    } else {
                        wallTime
                    }
                    var stackInfo: String = if (stack.isNotEmpty()) {
                        GsonHelper.toJson(stack)
                    } else {
                        ""
                    }
                    // With no samples, a msgType 1 message gets the main-thread stack with
                    // "_empty" appended; that stack is taken when the task runs on dbHandler, not
                    // at the moment of the block.
                    if (msgType == 1 && stack.isEmpty()) {
                        stackInfo = GsonHelper.toJson(
                            StackTraceData(
                                StackUtil.getMainThreadJavaStackTrace() + "_empty",
                                System.currentTimeMillis()
                            )
                        )
                    }
                    val messageData = HistoryMessageData(
                        content = content,
                        msgType = msgType,
                        startTime = messageTime,
                        cpuTime = cpuTime,
                        messageTime = duration,
                        eventTime = beginNs,
                        stackInfo = stackInfo,
                        recordTime = recordTime,
                        pid = myPid,
                    )
                    //需要写入上报到后台的消息，标记为1
                    if (duration > 300 || isSavingAnr) {
                        // Example: a 301 ms message is marked and a 300 ms one is not, unless an
                        // ANR is being saved, when every message is marked.
                        messageData.mark = 1
                    }
                    // Adding and reading the size in one locked block makes the count match this
                    // very add.
                    val cacheMsgSize = synchronized(cacheHistoryMessages) {
                        cacheHistoryMessages.add(messageData)
                        cacheHistoryMessages.size
                    }
                    // Flushes on the 150th buffered message, on any message of 500 ms or more, or
                    // on the fifth while an ANR is being saved; the flush is synchronous because
                    // this already runs on dbHandler.
                    if (cacheMsgSize >= BATCH_INSERT_MSG_SIZE || duration >= 500L || (isSavingAnr&&cacheMsgSize>=5)) {
                        flushHistoryMessages(false)
                        // Cleans at most once per 180000 ms, only after the first upload pass and
                        // never during an ANR save; messages older than 180 s before recordTime
                        // are targeted.
                        if (isReadyOpMessage && !isSavingAnr && recordTime - lastDeleteHistoryTime > 180000L) {
                            // Updated before deleting, so a failed cleanup waits another 180 s
                            // instead of retrying on every flush.
                            lastDeleteHistoryTime = recordTime
                            try {
                                val anrTotalCount = database.anrInfoDao().getTotalCount()
                                val hasAnrFiles = AnrUtil.hasAnrFiles()
                                val result =
                                    if (anrTotalCount > 0 || hasAnrFiles) {
                                        database.historyMessageDao()
                                            .deleteMessagesUnMarked(recordTime - 180000L)
                                    } else {
                                        database.historyMessageDao()
                                            .deleteMessagesByTime(recordTime - 180000L)
                                    }
                                if (ReportAgent.getInstance().isDebug)
                                    MatrixLog.i(
                                        TAG,
                                        "saveHistoryMessage::deleteMessagesUnMarked  ---> anrTotalCount : $anrTotalCount, deleteResult : $result"
                                    )
                            }catch (e:Throwable){
                                MatrixLog.i(
                                    TAG,
                                    "saveHistoryMessage::deleteMessages  ---> error : ${e.message}"
                                )
                            }
                        }

                    }
                }.onFailure { e ->
                    MatrixLog.e(
                        TAG,
                        "saveHistoryMessage  ---> error: ${e.message}"
                    )
                }
            }

            dbHandler?.post {
                dbAction()
            }
        }
    }

    /**
     * 创建数据库线程并在其上初始化数据库
     */
    fun start() {
        // Later calls return at once, so the thread, handler and database are created once.
        if (isStarted) {
            return
        }
        isStarted = true
        // MatrixHandlerThread supplies a named thread with priority 5 whose looper backs
        // dbHandler.
        val handlerThread: HandlerThread =
            MatrixHandlerThread.getNewHandlerThread("dbHandler", 5)
        dbHandler = Handler(handlerThread.looper)
        // Stored in ReportAgent and copied into the canary field of each ANR row built afterwards.
        ReportAgent.getInstance().canary = "1.0.321"
        myPid = AnrUtil.getMyPid()
        // Posting keeps the Room build off the caller's thread; entry points see db as null until
        // it completes.
        dbHandler?.post {
            initDB(ReportAgent.getInstance().application)
        }

    }

    fun updateLastDeleteHistoryTime() {
        // Pushes the next periodic history cleanup in saveHistoryMessage to 180 s from now.
        lastDeleteHistoryTime = System.currentTimeMillis()
    }

    /**
     * 上报 ANR 数据
     * 每次读取数据库最前面的10条记录进行上报
     */
    fun uploadAnrInfo(firstLaunch: Boolean) {

        // A supportUpload value of 0 disables uploads, as does disabled collection or an upload
        // already in flight.
        val supportAnrUpload = SnServerConfig.getInt("supportUpload")
        MatrixLog.i(
            TAG,
            "uploadAnrInfo -> supportAnrUpload: " + supportAnrUpload + ", firstLaunch : " + firstLaunch + ", uploadingAnrData : " + uploadingAnrData + ", isSupportUpload : " + ReportAgent.getInstance().isCollectEnabled
        )
        //如果不支持上传，就不需要进行数据库操作
        if (!ReportAgent.getInstance().isCollectEnabled || supportAnrUpload == 0 || uploadingAnrData) {
            return
        }
        // Guards against overlapping uploads; cleared only after the queued action finishes on
        // dbHandler, and not set at all while db is null.
        if (db == null) {
            return
        }
        uploadingAnrData = true
        db?.let { database ->
            val dbAction = {
                runCatching {
                    // Later passes write buffered messages first so the queries below see them;
                    // the first pass skips this.
                    if (!firstLaunch) {
                        flushHistoryMessages(false)
                    }
                    //检查上次的anr信息
                    val recordTime = System.currentTimeMillis()
                    // First pass over ANR marker files: only names ending in "_SigQuit" are read,
                    // as "@"-separated fields, falling back to the file name without extension
                    // when the content is empty.
                    val anrDir = AnrUtil.getAnrCacheFiles();
                    if(anrDir!=null && anrDir.size>0){
                        MatrixLog.i(TAG, "uploadAnrInfo -> anrFiles.size : " + anrDir.size)
                        val blockMsgDao = database.historyMessageDao();
                        val recordMsgTimeBackup = 120000L;
                        val recordMsgTimeForward = 20000L;
                        // One try covers the whole loop, so an exception stops the remaining files
                        // for this pass.
                        try {
                            for (file in anrDir){
                                val path  = file.absolutePath;
                                if(path.endsWith("_SigQuit")){
                                    var anrInfo = FileUtil.readFileContent(file.absolutePath)
                                    if (TextUtils.isEmpty(anrInfo)){
                                        anrInfo = AnrUtil.getFileNameNoExtension(file.absolutePath)
                                    }
                                    MatrixLog.i(
                                        TAG,
                                        "uploadAnrInfo -> lastAnr file.absolutePath : " + file.absolutePath + ", anrInfo : " + anrInfo
                                    )
                                    if (!TextUtils.isEmpty(anrInfo)) {
                                        val lastAnrInfo = anrInfo.split("@")
                                        // At least four fields are needed. Example
                                        // "1000@42@400@Main" gives time 1000, pid 42, initTime 400
                                        // and a duration of 600; a fifth field replaces "from
                                        // sigquit" in filePaths.
                                        if (lastAnrInfo.size >= 4) {
                                            val lastAnrTime = AnrUtil.parseString2Long(lastAnrInfo[0])
                                            val anrPid = AnrUtil.parseString2Int(lastAnrInfo[1])
                                            val initTime = AnrUtil.parseString2Long(lastAnrInfo[2])
                                            val activitys = lastAnrInfo[3]
                                            var isForeground = "from sigquit"
                                            if (lastAnrInfo.size > 4) {
                                                isForeground = lastAnrInfo[4]
                                            }
                                            var anrFilePath = file.absolutePath;
                                            // A sixth field names a file under the ANR directory,
                                            // used only if that file exists; otherwise the
                                            // marker's own path is reported.
                                            if (lastAnrInfo.size > 5) {
                                                val fPath = FileUtil.getAnrPath(ReportAgent.getInstance().getApplication()) + lastAnrInfo[5]
                                                if(FileUtil.isFileExists(fPath)){
                                                    anrFilePath = fPath
                                                }
                                            }

                                            MatrixLog.i(
                                                TAG,
                                                "uploadAnrInfo -> lastAnr lastAnrTime : " + lastAnrTime + ", anrPid : " + anrPid + ", initTime : " + initTime + ", anrFilePath : " + anrFilePath + ", activitys : " + activitys
                                            )
                                            val diffTime = recordTime - lastAnrTime
                                            MatrixLog.d(
                                                TAG,
                                                "uploadAnrInfo -> lastAnr  diffTime: $diffTime"
                                            )
                                            // Files younger than 10000 ms are left for a later
                                            // pass: a difference of 9,999 ms is skipped.
                                            if (diffTime > 10000L) {
                                                val url = SnConstants.getUploadUrl()
                                                //优先用pid话来查询
                                                var historyList = blockMsgDao.getMessagesByPid(anrPid)

                                                // The pid query comes first; if empty, messages from
                                                // 120000 ms before to 20000 ms after the ANR time
                                                // are used.
                                                if (historyList.isEmpty()) {
                                                    //用pid查询不到用时间
                                                    historyList = blockMsgDao.getMessages(lastAnrTime - recordMsgTimeBackup, lastAnrTime + recordMsgTimeForward)
                                                }
                                                if (ReportAgent.getInstance().isDebug)
                                                    MatrixLog.i(
                                                        TAG,
                                                        "uploadAnrInfo -> lastAnr file.absolutePath : " + file.absolutePath + ", historyList : " + historyList
                                                    )
                                                val duration = lastAnrTime - initTime
                                                val anrInfoData = AnrInfoData(
                                                    recordTime = lastAnrTime,
                                                    scene = activitys,
                                                    pid = anrPid,
                                                    duration = duration,
                                                    initTime = initTime,
                                                    isForeground = false,
                                                    filePaths = isForeground,
                                                    canary = ReportAgent.getInstance().getCanary(),
                                                    systemInfo = "none",
                                                    systemTrackInfo = "",
                                                    anrFilepath = anrFilePath
                                                )
                                                val anrInfo = MessageUtil.getAnrInfoJson(anrInfoData, historyList)

                                                val postData = ReportAgent.getInstance().reportAnr(anrInfo);
                                                val lastResponse =
                                                    SnNetworHelper.instance.requestWithRetry(url, postData, "anr", isSpe = true,3,true)
                                                // Only an OK response deletes the marker file;
                                                // otherwise it stays and is retried on a later pass.
                                                if (lastResponse?.isOk() == true) {
                                                    MatrixLog.i(
                                                        TAG,
                                                        "uploadAnrInfo -->  lastAnr success -----  " + lastResponse.result
                                                    )
                                                    FileUtil.deleteFileIfExists(file.absolutePath)
                                                } else {
                                                    MatrixLog.i(
                                                        TAG,
                                                        "uploadAnrInfo -->  lastAnr fail -----"
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e:Throwable){
                            MatrixLog.e(
                                TAG,
                                "uploadAnrInfo --> lastAnr error :  $e"
                            )
                        }
                    }
                    //检查数据库里面的记录
                    val anrList = database.anrInfoDao().getData(10)
                    val anrFilesNeedDelete = arrayListOf<String>()
                    val removedAnrFiles = arrayListOf<Long>()
                    for (anrInfoData in anrList) {
                        val anrUploadTime = anrInfoData.recordTime
                        val recordMsgTimeBackup = 40000L
                        val recordMsgTimeForward = 20000L
                        val backup = anrUploadTime - recordMsgTimeBackup
                        val forward = anrUploadTime + recordMsgTimeForward
                        // Every fetched row re-marks its window, even those too recent to upload,
                        // so cleanup keeps their messages.
                        val updateResult = database.historyMessageDao()
                            .updateMessages(1, backup, forward
                            )
                        val diffTime = recordTime - anrInfoData.recordTime
                        MatrixLog.d(
                            TAG,
                            "uploadAnrInfo::updateMessages -> recordTime : $anrUploadTime, diffTime: $diffTime, result : $updateResult"
                        )
                        // Rows younger than 20000 ms are skipped: an ANR recorded 15 s ago is
                        // marked but not sent.
                        if (diffTime > 20000L) {
                            val url = SnConstants.getUploadUrl()
                            val historyList = database.historyMessageDao()
                                .getMessages(
                                    backup,
                                    forward
                                )
                            val anrInfo = MessageUtil.getAnrInfoJson(anrInfoData, historyList)
                            val postData = ReportAgent.getInstance().reportAnr(anrInfo);
                            // A single request, unlike the retrying call for marker files; on OK
                            // the row is deleted and its time and file path are kept for cleanup.
                            val lastResponse = SnNetworHelper.instance.request(url, postData, "anr")
                            if (lastResponse?.isOk() == true) {
                                MatrixLog.i(
                                    TAG,
                                    "uploadAnrInfo  success ----- recordTime : $anrUploadTime, id : ${anrInfoData.id}"
                                )
                                database.anrInfoDao().deleteById(anrInfoData.id)
                                removedAnrFiles.add(anrUploadTime)
                                anrInfoData.anrFilepath?.let {
                                    anrFilesNeedDelete.add(it)
                                }
                            } else {
                                MatrixLog.i("Matrix.DatabaseUtil", "uploadAnrInfo  fail -----")
                            }
                            if (ReportAgent.getInstance().isAutoReport) {
                                SdkLog.logMessagesWithId(historyList, anrInfoData.id)
                            }
                        }
                    }
                    //正式状态下删除已上报的ANR文件
                    if(!ReportAgent.getInstance().isAutoReport && anrFilesNeedDelete.isNotEmpty()){
                        for (anr in anrFilesNeedDelete) {
                            MatrixLog.i(
                                TAG,
                                "uploadAnrInfo  delete file : $anr"
                            )
                            FileUtil.deleteFileIfExists(anr)
                        }
                    }

                    // Marked messages of each uploaded ANR are removed over its window: for
                    // recordTime 100,000, from 60,000 to 120,000.
                    if (removedAnrFiles.isNotEmpty()) {
                        for (removedAnrFileTime in removedAnrFiles) {
                            database.historyMessageDao()
                                .deleteMessagesMarked(removedAnrFileTime - 40000L, removedAnrFileTime + 20000L)
                        }
                    }

                }
                checkLocalDatas()
            }
            // The flag is cleared on dbHandler after the action, so a call made while it runs
            // still returns early.
            dbHandler?.post {
                dbAction()
                uploadingAnrData = false
            }
        }
    }


    /**
     * checkEvilMethod开启上传的情况下检查并上传已缓存的慢函数方法
     */
    fun uploadEvilMethodData(database: MatrixDataBase) {
        // Called from saveEvilMethod2Db on dbHandler; returns when the switch is off, collection
        // is disabled or an upload is in flight.
        if (!SnServerConfig.isEvilMethodOpen() || !ReportAgent.getInstance().isCollectEnabled || uploadingSlowData) {
            return
        }
        uploadingSlowData = true
        val dataCount = database.evilMethodDao().getTotalCount()
        MatrixLog.i(
            TAG,
            "uploadEvilMethodData ----- dataCount : $dataCount, isFirstLaunch: $isFirstLaunch"
        )
        // After the first call, uploads wait for intervalSize rows: with intervalSize 20, 19 rows
        // clear the flag and return.
        if (!isFirstLaunch && dataCount < ReportAgent.getInstance().intervalSize) {
            uploadingSlowData = false
            return
        }
        isFirstLaunch = false
        // Sends up to intervalSize rows as one JSON report; on OK the last row's id plus one goes
        // to deleteById, and on failure the rows stay for the next call.
        val dbAction = {
            val list = database.evilMethodDao()
                .getData(ReportAgent.getInstance().intervalSize)
            if (list.isNotEmpty()) {
                val lastId = list.last().id
                MatrixLog.i(
                    TAG,
                    "uploadEvilMethodData ----- list.size : " + list.size + ", lastId: " + lastId
                )
                val postData = ReportAgent.getInstance().reportSlowFunc(MessageUtil.getEvilMethodJson(list));
                val url = SnConstants.getUploadUrl()
                val lastResponse = SnNetworHelper.instance.request(url, postData, "slowfun")
                if (lastResponse?.isOk() == true) {
                    val deleteResult = database.evilMethodDao().deleteById(lastId + 1)
                    MatrixLog.i(
                        TAG,
                        "uploadEvilMethodData  deleteResult ----- $deleteResult"
                    )
                } else {
                    MatrixLog.i(
                        TAG,
                        "uploadEvilMethodData  fail "
                    )
                }

            }

        }
        // Posted even though the caller is already on dbHandler, so it runs after the current
        // task; the flag is cleared afterwards.
        dbHandler?.post {
            dbAction()
            uploadingSlowData = false
        }
    }

}

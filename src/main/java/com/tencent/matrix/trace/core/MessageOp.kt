/*
 * Watches main-thread message dispatch and idle handlers, samples the main thread's Java stack on
 * a background handler while each one runs, and reports timings and samples to registered
 * listeners. start creates the sampler thread, wraps the main queue's idle handlers and registers
 * a looper listener. Each dispatch begin or idle callback goes through startMsg, which resets the
 * sample buffer and schedules stackFetcher. endMsg reports the finished message and cancels
 * sampling. Finished messages are reported as type 0, idle callbacks as type 2, and still-running
 * messages as type 1 from stackFetcher. logContent, beginTime, fetchStackCount and the sample
 * deque are shared between the main thread and the sampler thread.
 */
package com.tencent.matrix.trace.core

import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import com.tencent.matrix.trace.data.StackTraceData
import com.tencent.matrix.trace.listeners.ILooperListener
import com.tencent.matrix.trace.listeners.IMessageListener
import com.tencent.matrix.trace.util.TimeUtil
import com.tencent.matrix.util.MatrixHandlerThread
import com.tencent.matrix.util.MatrixLog
import com.tencent.matrix.util.StackUtil
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.CopyOnWriteArrayList

object MessageOp {

    private val TAG = "Matrix.MessageOp"
    /**
     * Delay between stack samples in ms; setFetchPeriod accepts only values of at least 100.
     */
    private var DEFAULT_FETCH_STACK_PERIOD = 300L
    var DEFAULT_CHECK_BLOCK_TIME = 16 * 60L

    @Volatile
    private var hasInit = false

    /**
     * True while a message or idle callback is open. stackFetcher reschedules itself only while
     * this holds, so endMsg clearing it ends the sampling loop.
     */
    @Volatile
    private var isStartMsg = true

    /**
     * Samples for the current message, written on the sampler thread and copied on the main
     * thread. It holds at most 21 entries, because one is dropped only when the size already
     * exceeds 20 before adding.
     */
    private val listStackTrace = ConcurrentLinkedDeque<StackTraceData>()

    private val listeners = CopyOnWriteArrayList<IMessageListener>()


    /**
     * Handler on the Stacktrace thread. It is null until start runs, and until then every sampling
     * call is skipped.
     */
    var stackTraceHandler: Handler? = null

    @Volatile
    private var fetchStackCount: Int = 0

    private var msgType = 0
    private var isIdleMsg: Boolean = false
    private var isSyncNotifyMessage = false
    /**
     * Report interval counted in samples. With the default 3 and a 300 ms period, a running
     * message is reported at samples 3, 6 and 9, about 0.9 s, 1.8 s and 2.7 s in.
     */
    private var notifyMessageLimitSize = 3

    private var logContent: String? = null
    private var beginTime: Long = 0


    private val looperListener = object : ILooperListener {
        override fun onDispatchBegin(log: String?, beginMs: Long) {
            TimeUtil.msgStart()
            startMsg(log, beginMs)
        }

        override fun onDispatchEnd(log: String?, endMs: Long) {
            val duration = TimeUtil.millisDuration
            endMsg(duration, endMs)
        }

        override fun isValid(): Boolean {
            return true
        }

    }

    private fun fetchBlockMsg() {
    }


    /**
     * Wraps an app idle handler so that each queueIdle is timed as an idle message. The wrapped
     * handler's return value is passed through, so its keep-or-remove result is unchanged.
     */
    class MyIdleHandler(val idleHandler: MessageQueue.IdleHandler) : MessageQueue.IdleHandler {

        override fun queueIdle(): Boolean {
            TimeUtil.msgStart()
            isIdleMsg = true
            val beginMs = System.currentTimeMillis()
            startMsg("idle", beginMs)
            val res = idleHandler.queueIdle()
            endMsg(TimeUtil.millisDuration, System.currentTimeMillis())
            return res
        }
    }

    /**
     * Installed as the main queue's idle handler list. add wraps each IdleHandler and records the
     * pair in map, so remove works with either the original handler or its wrapper and deletes the
     * stored wrapper.
     */
    class MyArrayList<T> : ArrayList<Any?>() {

        var map: MutableMap<MessageQueue.IdleHandler, MyIdleHandler> = HashMap()

        override fun add(element: Any?): Boolean {
            if (element is MessageQueue.IdleHandler) {
                val myIdleHandler = MyIdleHandler(element)
                map.put(element, myIdleHandler)
                return super.add(myIdleHandler)
            }
            return super.add(element)
        }

        override fun remove(element: Any?): Boolean {
            if (element is MyIdleHandler) {
                val idleHandler = element.idleHandler
                map.remove(idleHandler)

                return super.remove(element)
            } else {
                val myIdleHandler = map.remove(element)
                return if (myIdleHandler != null) {
                    super.remove(myIdleHandler)
                } else {
                    super.remove(element)
                }
            }
        }

        override fun removeAt(index: Int): Any? {
            return super.removeAt(index)
        }

    }


    /**
     * Swaps MessageQueue's private mIdleHandlers for a MyArrayList of wrapped copies while holding
     * the queue's lock. Handlers added later are wrapped by MyArrayList.add. This runs on the
     * sampler thread once start has posted it.
     */
    private fun detectIdleHandler() {
        try {
            val queue = Looper.getMainLooper().queue

            val fieldIdleHandler = MessageQueue::class.java.getDeclaredField("mIdleHandlers")
            fieldIdleHandler.isAccessible = true

            val myArrayList = MyArrayList<Any?>()
            synchronized(queue) {
            val list = fieldIdleHandler.get(queue) as List<MessageQueue.IdleHandler>

            for (idleHandler in list) {
                if (idleHandler != null) {
                    myArrayList.add(idleHandler)
                } else {
                    if (idleHandler is MyIdleHandler) {
                        myArrayList.add(idleHandler.idleHandler)
                    }
                }

            }

            fieldIdleHandler.set(queue, myArrayList)
            }

        } catch (e: Throwable) {
            MatrixLog.e(TAG, "reflect idle handler error = ${e.message}")
        }
    }

    private fun endMsg(duration: Long, endMs: Long) {
        isStartMsg = false
        val wallDuration = TimeUtil.wallDuration
        val cpuDuration = TimeUtil.cpuDuration

        msgType = 0
        if (isIdleMsg) {
            msgType = 2
        }

        // Snapshot taken before the buffer is cleared below, so listeners keep their own list.
        val stackTraceData = listStackTrace.toMutableList()


        // idle messages without duration are ignored
        if (!isIdleMsg || duration != 0L) {
            onMessage(logContent, msgType, wallDuration, cpuDuration, duration, endMs, stackTraceData, 0)
        }

        isIdleMsg = false
        fetchStackCount = 0
        // Drops the pending sample for the message that just ended.
        stackTraceHandler?.removeCallbacks(stackFetcher)
        listStackTrace.clear()

    }

    private val stackFetcher = Runnable {
        try {
            fetchStackCount += 1
            val stackTrace = StackUtil.getMainThreadJavaStackTrace()

            if (listStackTrace.size > 20) {
                listStackTrace.poll()
            }
            listStackTrace.offer(StackTraceData(stackTrace, System.currentTimeMillis()))
            val timeUtil = TimeUtil
            val duration = timeUtil.millisDuration
            // With a limit of 3, reports are sent at counts 3, 6 and 9. Once millisDuration
            // reaches 3600, every sample is reported. Intermediate reports pass beginTime in the
            // endMs slot.
            if ((fetchStackCount >= notifyMessageLimitSize && fetchStackCount % notifyMessageLimitSize == 0) || duration >= 3600) {
                //long message
                val wallDuration = timeUtil.wallDuration
                val cpuDuration = timeUtil.cpuDuration

                val stackTraceData = listStackTrace.toMutableList()
                if (stackTraceData.isEmpty()) {
                    // An empty buffer gets one fresh sample marked _empty, so each report carries
                    // at least one stack.
                    stackTraceData.add(StackTraceData(StackUtil.getMainThreadJavaStackTrace() + "_empty", System.currentTimeMillis()))
                }
                if (isSyncNotifyMessage) {
                    onMessage(
                            "$fetchStackCount, $logContent",
                            1,
                            wallDuration,
                            cpuDuration,
                            duration,
                            beginTime,
                            stackTraceData,
                            fetchStackCount
                    )
                } else {
                    // Asynchronous mode posts the report to the sampler thread, using values
                    // captured at this point.
                    stackTraceHandler?.post {
                        onMessage(
                                "$fetchStackCount, $logContent",
                                1,
                                wallDuration,
                                cpuDuration,
                                duration,
                                beginTime,
                                stackTraceData,
                                fetchStackCount
                        )
                    }
                }
            }

        } catch (e: OutOfMemoryError) {
            MatrixLog.e(TAG, e.toString())
            System.exit(0)
        }
        // Reschedules only while the message is still open.
        if (isStartMsg) {
            fetchStacks()
        }
    }

    private fun fetchStacks() {
        // Removing first keeps at most one stackFetcher pending.
        stackTraceHandler?.removeCallbacks(stackFetcher)
        stackTraceHandler?.postDelayed(stackFetcher, DEFAULT_FETCH_STACK_PERIOD)
    }


    /**
     * An exception from one listener skips the remaining listeners for this report. It is logged
     * and not rethrown into the dispatch path.
     */
    private fun onMessage(log: String?, type: Int, wallDuration: Long, cpuDuration: Long, durtion: Long, endMs: Long, stack: MutableList<StackTraceData>, count: Int) {
        if (listeners.isEmpty()) {
            return
        }

        try {
            for (listener in listeners) {
                listener.onMessage(log, type, wallDuration, cpuDuration, durtion, endMs, stack, count)
            }

        } catch (e: Throwable) {
            MatrixLog.e(TAG, e.message)
        }
    }

    /**
     * Runs on the main thread at dispatch begin. It stores the log text and start time used by
     * later reports, clears old samples and schedules the first sample one fetch period later.
     */
    private fun startMsg(log: String?, beginMs: Long) {
        isStartMsg = true
        logContent = log
        beginTime = beginMs
        msgType = 0

        if (isIdleMsg) {
            msgType = 2

        }

        listStackTrace.clear()
        fetchStackCount = 0
        fetchStacks()

        fetchBlockMsg()
    }


    /**
     * Values below 3 are ignored, which keeps the modulo check in stackFetcher away from zero.
     */
    fun setNotifyMessageLimitSize(size: Int){
        if (size < 3){
            return
        }
        notifyMessageLimitSize = size
    }

    fun setCheckBlockDelayTime(time: Long){
        if (time < 500){
            return
        }
        DEFAULT_CHECK_BLOCK_TIME = time
    }

    fun setFetchPeriod(time: Long){
        if (time < 100){
            return
        }
        DEFAULT_FETCH_STACK_PERIOD = time
    }

    fun setSyncNotifyMessage(isSyncNotifyMessage: Boolean) {
        this.isSyncNotifyMessage = isSyncNotifyMessage
    }

    /**
     * Registering a listener starts monitoring if it is not running yet; duplicate listeners are
     * ignored.
     */
    fun addListener(listener: IMessageListener) {
        if (!hasInit) {
            start()
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: IMessageListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * hasInit makes this run once. stop leaves hasInit true, so calling start after stop returns
     * at once.
     */
    fun start() {
        if (hasInit) {
            return
        }
        hasInit = true

        val handlerThread = MatrixHandlerThread.getNewHandlerThread("Stacktrace", 5)
        stackTraceHandler = Handler(handlerThread.looper)

        stackTraceHandler?.post {
            detectIdleHandler()
        }

        LooperMonitor.register(looperListener)
    }

    /**
     * Only the looper listener is removed. The sampler thread and the wrapped idle handlers stay
     * in place.
     */
    fun stop() {
        LooperMonitor.unregister(looperListener)
    }
}

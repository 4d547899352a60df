/*
 * Finds and swaps the input-event receiver that a window's ViewRootImpl uses, working only through
 * reflection on hidden framework classes. load() must run first, because it builds the cached
 * ReflectClass wrappers for WindowInputEventReceiver, ViewRootImpl and InputEventCompatProcessor;
 * until then the other methods return null or do nothing. findInputEventReceiver climbs from an
 * activity's decor view to its ViewRootImpl, reads mInputEventReceiver and records it weakly in
 * inputReceiverMap. The remaining methods build a new WindowInputEventReceiver, install it into a
 * ViewRootImpl, and hand out resolved Method objects by name.
 */
package com.cd.anr.hooker

import android.app.Activity
import android.os.Looper
import android.text.TextUtils
import android.view.ViewParent
import com.tormelin.shennong.ReportAgent
import com.tencent.matrix.util.MatrixLog
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

class FrameWorkClass private constructor() {

    /**
     * Receivers are keyed by their toString() text and held weakly, so the map never keeps a
     * window's receiver alive after the framework drops it.
     */
    private val inputReceiverMap = ConcurrentHashMap<String, WeakReference<Any>>()

    companion object {
        // Used both as the reflection target and as the exact class name matched while walking the
        // view-parent chain.
        const val CLASS_ViewRootImp = "android.view.ViewRootImpl"

        const val METHOD_setView = "setView"
        const val METHOD_enqueueInputEvent = "enqueueInputEvent"

        const val METHOD_consumeBatchedInputEvents = "consumeBatchedInputEvents"
        const val METHOD_finishInputEvent = "finishInputEvent"
        const val METHOD_onInputEvent = "onInputEvent"


        const val METHOD_nativeInit = "nativeInit"
        const val METHOD_dispose = "dispose"

        const val METHOD_onBatchedInputEventPending = "onBatchedInputEventPending"
        const val METHOD_processInputEventForCompatibility =
            "processInputEventForCompatibility"
        const val METHOD_processInputEventBeforeFinish =
            "processInputEventBeforeFinish"


        private const val TAG = "Matrix.FrameWorkClass"

        // The dollar sign is escaped so the string holds the JVM binary name of the nested class,
        // which Class.forName needs.
        private const val CLASS_WindowInputEventReceiver =
            "android.view.ViewRootImpl\$WindowInputEventReceiver"
        private const val CLASS_InputChannel = "android.view.InputChannel"
        private const val FIELD_mInputEventReceiver = "mInputEventReceiver"
        private const val FIELD_mInputChannel = "mInputChannel"

        private const val CLASS_InputEventCompatProcessor = "android.view.InputEventCompatProcessor"
        private const val FIELD_mInputCompatProcessor = "mInputCompatProcessor"

        private const val CLASS_InputEventReceiver = "android.view.InputEventReceiver"

        // These wrappers live in the companion, so all instances share them; each stays null until
        // load() succeeds for its class.
        private var windowInputEventReceiverReflectClass: ReflectClass? = null
        private var inputChannelClass: Class<*>? = null
        private var viewRootImplReflectClass: ReflectClass? = null
        private var inputEventCompatProcessorReflectClass: ReflectClass? = null

        @JvmField
        val INSTANCE = FrameWorkClass()
    }


    /**
     * An entry is replaced only when its key is absent or its referent has been collected.
     * Example: a receiver added twice is stored once, but if the first weak reference already
     * reads null, the second call overwrites it.
     */
    fun addInputReceiver(inputReceiver: Any) {
        val key = inputReceiver.toString()
        if (inputReceiverMap.containsKey(key) && inputReceiverMap[key]?.get() != null) {
            return
        }
        inputReceiverMap[key] = WeakReference(inputReceiver)
    }

    fun findInputEventReceiver(weakActivity: WeakReference<Activity>) {
        try {

            if (ReportAgent.getInstance().isDebug()) {
                MatrixLog.i(TAG, "findInputEventReceiver  -->  activity : ${weakActivity.get()}")
            }

            // The weak reference is read again on the next line, so the activity can still be
            // collected in between; the null-safe chain then yields a null decor view and the loop
            // is skipped.
            if (weakActivity.get() == null) {
                return
            }

            val decorView = weakActivity.get()?.window?.decorView
            var parent: ViewParent? = decorView?.parent
            while (parent != null) {
                // Matching is by exact class name, so a subclass of ViewRootImpl would not be
                // recognised and the walk would continue past it.
                if (TextUtils.equals(parent.javaClass.name, CLASS_ViewRootImp)) {
                    MatrixLog.i(TAG, "findInputEventReceiver  --->  viewRootImpl : $parent")
                    val inputEventReceiver =
                        viewRootImplReflectClass?.getFieldData(FIELD_mInputEventReceiver, parent)
                    if (inputEventReceiver != null) {
                        addInputReceiver(inputEventReceiver)
                    }
                    // Only the first ViewRootImpl found is used; the walk stops even when its
                    // receiver field reads null.
                    break
                }
                parent = parent.parent
            }

        } catch (e: Throwable) {
            MatrixLog.e(TAG, "findInputEventReceiver  --->  error : ${e.message}")
        }

    }

    /**
     * Each step runs only while its cached value is still null, so calling load() again retries
     * just the lookups that failed before.
     */
    fun load() {

        if (inputChannelClass == null) {
            try {
                inputChannelClass = Class.forName(CLASS_InputChannel)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        if (windowInputEventReceiverReflectClass == null) {
            windowInputEventReceiverReflectClass = ReflectClass(
                CLASS_WindowInputEventReceiver,
                mapOf(
                    METHOD_onInputEvent to null,
                    METHOD_consumeBatchedInputEvents to null,
                    METHOD_finishInputEvent to null,
                ),
                mapOf(FIELD_mInputChannel to null),
            ).let {
                // A wrapper whose class could not be loaded is discarded, so later calls see null
                // and skip their reflection work; a loaded class with some members unresolved is
                // still kept.
                if (it.isOk()) it else null
            }
        }

        if (viewRootImplReflectClass == null) {
            viewRootImplReflectClass = ReflectClass(
                CLASS_ViewRootImp,
                mapOf(
                    METHOD_enqueueInputEvent to null,
                    METHOD_setView to null,
                ),
                mapOf(
                    FIELD_mInputEventReceiver to null,
                    FIELD_mInputCompatProcessor to null,
                ),
            ).let {
                if (it.isOk()) it else null
            }
        }

        if (inputEventCompatProcessorReflectClass == null) {
            inputEventCompatProcessorReflectClass = ReflectClass(
                CLASS_InputEventCompatProcessor,
                mapOf(
                    METHOD_processInputEventForCompatibility to null,
                    METHOD_processInputEventBeforeFinish to null,
                ),
                mapOf(),
            ).let {
                if (it.isOk()) it else null
            }
        }
    }

    /**
     * getDeclaredConstructor needs exact parameter types, so the runtime classes of the arguments
     * must match the declared parameters; otherwise the lookup throws, the error is printed and
     * null is returned.
     */
    fun newInputEventReceiver(viewRootImpl: Any, inputChannel: Any, looper: Looper?): Any? {
        return try {

            val constructor: Constructor<*>? =
                windowInputEventReceiverReflectClass?.loadClass()?.getDeclaredConstructor(
                    viewRootImpl.javaClass, inputChannel.javaClass, Looper::class.java
                )?.apply {
                    isAccessible = true
                }
            // looper may be null here; the constructor receives it as given.
            constructor?.newInstance(viewRootImpl, inputChannel, looper)

        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Field.set can throw IllegalAccessException, which is passed to the caller; when the field
     * was not resolved at load() time the call does nothing.
     */
    @Throws(IllegalAccessException::class)
    fun replaceInputEventReceiver(receiver: Any, viewRootImpl: Any) {

        viewRootImplReflectClass?.getField(FIELD_mInputEventReceiver)?.set(viewRootImpl, receiver)
    }

    /**
     * Only methods resolved during load() can be invoked; an unresolved name does nothing, and
     * invocation errors are logged and swallowed.
     */
    fun disposeReceiver(receiver: Any) {
        windowInputEventReceiverReflectClass?.invokeMethod(METHOD_dispose, receiver)
    }

    fun getCompatProcessorMethod(name: String): Method? {
        return inputEventCompatProcessorReflectClass?.getMethod(name)
    }

    fun getInputChannel(instance: Any): Any? {
        return windowInputEventReceiverReflectClass?.getFieldData(FIELD_mInputChannel, instance)
    }

    fun getInputEventMethod(name: String): Method? {
        return windowInputEventReceiverReflectClass?.getMethod(name)
    }

    /**
     * A null instance returns null without touching reflection.
     */
    fun getInputEventReceiver(instance: Any?): Any? {
        return instance?.let {
            viewRootImplReflectClass?.getFieldData(FIELD_mInputEventReceiver, it)
        }
    }

    fun getViewRootImpMethod(name: String): Method? {
        return viewRootImplReflectClass?.getMethod(name)
    }
}

/*
 * Forwards init, start and stop calls to static methods of the trace plugin class, which is looked
 * up by name through reflection. Each call catches any Throwable and prints its stack trace, so a
 * missing class or method has no further effect.
 */
package com.tencent.matrix.base

import android.app.Application

/**
 *
 * Matrix 入口类
 * 通过反射调用 MatrixPlugins
 */
object MatrixHelper {

    private val TAG = "Matrix.MatrixHelper"
    private val MATRIX_CLASS = "com.tencent.matrix.trace.MatrixPlugins"
    private val INIT_METHOD = "init"
    private val START_METHOD = "start"
    private val STOP_METHOD = "stop"

    /**
     * 反射初始化
     */
    private fun invokeMatrix(application: Application) {
        try {
            val matrixClazz = Class.forName(MATRIX_CLASS)
            // Looks up a public init(Application, boolean). The receiver passed to invoke is null,
            // so the method must be static, and false is always given as the second argument.
            val initMethod = matrixClazz.getMethod(INIT_METHOD, Application::class.java, Boolean::class.java)
            initMethod.isAccessible = true
            initMethod.invoke(null, application, false)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Invokes a public static no-argument method found by class and method name.
     */
    private fun invokeMethod(clazz: String, methodName: String) {
        try {
            val matrixClazz = Class.forName(clazz)

            val initMethod = matrixClazz.getMethod(methodName)

            initMethod.isAccessible = true
            initMethod.invoke(null)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    fun initMatrix(context: Application) {
        invokeMatrix(context)
    }

    fun start() {
        invokeMethod(MATRIX_CLASS, START_METHOD)
    }

    fun stop() {
        invokeMethod(MATRIX_CLASS, STOP_METHOD)
    }
}

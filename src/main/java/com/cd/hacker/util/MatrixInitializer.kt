/*
 * Runs androidx.startup component discovery by hand for the given Application. It finds
 * AppInitializer's discoverAndInitialize(Class) through reflection and calls it on the
 * AppInitializer instance that getInstance(Context) returns, with InitializationProvider as the
 * argument. Any failure is caught and logged instead of thrown, including a missing class.
 */
package com.cd.hacker.util

import android.app.Application
import android.content.Context

import java.lang.reflect.Method

object MatrixInitializer {
    private const val TAG = "Matrix.InitializeUtil"

    fun initAppInitializer(app: Application) {
        try {
            val cz = Class.forName("androidx.startup.AppInitializer")
            var discoverAndInitialize: Method? = null
            // The match is made on the method's string form, so the first declared method whose
            // signature text contains discoverAndInitialize(java.lang.Class) is chosen and made
            // accessible, and overloads with other parameters are passed over.
            for (method in cz.declaredMethods) {
                if (method.toString().contains("discoverAndInitialize(java.lang.Class)")) {
                    method.isAccessible = true
                    discoverAndInitialize = method
                    break
                }
            }
            LogUtil2.logInfo(TAG, "discoverAndInitialize ---> $discoverAndInitialize")
            // If no method matched, nothing is invoked and only the null lookup result is logged.
            if (discoverAndInitialize != null) {
                val InitializationProviderClass = Class.forName("androidx.startup.InitializationProvider")
                val AppInitializerObj = MethodInvoker(cz, "getInstance", Context::class.java).invoke(null, app)
                LogUtil2.logInfo(TAG, "discoverAndInitialize ---> AppInitializerObj : $AppInitializerObj, InitializationProviderClass : $InitializationProviderClass")
                discoverAndInitialize.invoke(AppInitializerObj, InitializationProviderClass)
                LogUtil2.logInfo(TAG, "discoverAndInitialize ---> success")
            }
        } catch (e: Throwable) {
            LogUtil2.logError(TAG, "discoverAndInitialize ---> $e")
        }
    }
}

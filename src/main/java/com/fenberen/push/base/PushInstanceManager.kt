/*
 * Holds the push channel implementations found by ServiceLoader, loaded lazily on first use, and
 * fans each call out to all of them. initPush runs init on each instance at most once per process
 * and returns false on repeat calls. registerToken writes the same token into every instance, and
 * reUploadToken hands each instance's own token and type to the given uploader.
 */
package com.fenberen.push.base

import android.content.Context
import java.util.ServiceLoader

object PushInstanceManager {
    private val pushInstance by lazy {
        val list: ServiceLoader<BasePushInstance> = ServiceLoader.load(BasePushInstance::class.java)
        val l = ArrayList<BasePushInstance>()
        if (list != null) {
            for (instance in list) {
                l.add(instance)
            }
        }
        return@lazy l
    }

    private var hasIniit = false

    fun initPush(
        context: Context
    ): Boolean {
        if (hasIniit) {
            return false
        }
        hasIniit = true
        for (instance in pushInstance) {
            instance.init(context)
        }
        return true
    }

    fun reUploadToken(instance: PushManager.IUploadInstance?) {
        if (instance == null) {
            return
        }
        for (push in pushInstance) {
            instance.reUploadToken(push.token,push.pushType)
        }
    }

    fun registerToken(token: String?) {
        // A null or empty token leaves the tokens already held by the instances unchanged.
        if (token == null || token == "") {
            return
        }
        for (push in pushInstance) {
            push.token = token
        }
    }

    fun umengPushOnAppStart() {
        for (push in pushInstance) {
            push.umengPushOnAppStart()
        }
    }
}

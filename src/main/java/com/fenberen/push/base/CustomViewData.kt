/*
 * Reads a push payload JSON string into notification fields, parsing the string only on first
 * access and each key only when its property is first read. Malformed content falls back to an
 * empty object, so every field takes its default instead of throwing. The heads-up and ongoing
 * flags are kept as strings and count as on for any value other than "0".
 */
package com.fenberen.push.base

import org.json.JSONObject

/**
 * 存储单独用到自定义view数据的通知栏类型
 */
class CustomViewData(private val content: String) {

    enum class PushStyle(val style: Int) {
        PUSH_STYLE_NORMAL(0),
        PUSH_STYLE_SINGLE(1),
        PUSH_STYLE_DOUBLE(2)
    }


    /**
     * On a parse failure, type becomes 0, the string fields become "" and pushStyle becomes -1.
     */
    private val jsonObject: JSONObject by lazy {
        try {
            JSONObject(content)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    val type by lazy {
        jsonObject.optInt("type",0)
    }

    val pushTitle by lazy {
        jsonObject.optString("title","")
    }

    val pushText by lazy {
        jsonObject.optString("msg","")
    }

    val icon by lazy {
        jsonObject.optString("icon", "")
    }

    val image by lazy {
        jsonObject.optString("image", "")
    }

    val btn by lazy {
        jsonObject.optString("btn", "")
    }

    val act by lazy {
        jsonObject.optString("act", "")
    }

    val sensorsdata by lazy {
        jsonObject.optString("sensorsdata", "")
    }

    /**
     * A missing key reads as "0", which counts as off. Any other value, such as "1", counts as on.
     */
    private val headsUp by lazy {
        jsonObject.optString("headsUp", HEADS_UP_OFF)
    }

    private val ongoing by lazy {
        jsonObject.optString("ongoing", ONGOING_OFF)
    }

    val tag by lazy {
        jsonObject.optString("tag", "")
    }
    val pushStyle by lazy {
        jsonObject.optInt("push_style", -1)
    }

    /**
     * 悬浮显示
     */
    fun isHeadsUp() = headsUp != HEADS_UP_OFF

    /**
     * 常驻通知栏
     */
    fun isOnGoing() = ongoing != ONGOING_OFF

    fun supportType() = hasCustomViewData()
    /**
     * For example, push_style 0 gives true, while a missing key gives -1 and therefore false.
     */
    private fun hasCustomViewData(): Boolean {
        return pushStyle > -1
    }

    companion object {
        private const val HEADS_UP_OFF = "0"
        private const val ONGOING_OFF = "0"
    }
}

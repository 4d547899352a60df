/*
 * Keeps the title and abbreviation format strings of the latest subscription items from endpoint
 * 3726. resetData replaces them as a whole, and lookups search by exact itemId and return an empty
 * string when nothing matches. A null list leaves the earlier data in place.
 */
package com.fenberen.pay.base

import com.tormelin.beandata.response.Response3726AllItemVo

/**
 * 保存接口 3726 下发的订阅标题格式化文字
 */
object LocalPriceFormatHelper {

    private val formatList = ArrayList<LocalFormat>()

    /**
     * Linear search in which the first match wins if an itemId appears more than once.
     */
    fun getAbbreviationTitleFormat(itemId: String): String {
        return formatList.find { it.itemId == itemId }?.abbreviationTitle ?: ""
    }

    fun getTitleFormat(itemId: String): String {
        return formatList.find { it.itemId == itemId }?.format ?: ""
    }

    fun resetData(list: ArrayList<Response3726AllItemVo>?) {
        list ?: return
        val localFormatList = list.map { LocalFormat(it.itemId, it.title, it.abbreviationTitle) }
        formatList.clear()
        formatList.addAll(localFormatList)
    }

    data class LocalFormat(
        val itemId: String,
        val format: String,
        val abbreviationTitle: String,//简介格式化标题
    )
}

/*
 * Formats localized store prices from item data cached in one shared LocalPriceData, falling back
 * to the caller's original text when nothing local is available. updateLocalPrice fills that
 * cache, keeping one GoogleItemData per item id, and then notifies LocalPriceChangeManager. Every
 * getPriceText overload ends in the Int processFlag version, and factor pairs are turned into one
 * ratio first. Codes in the black list bypass localization: price text returns the original and
 * order parameters come back empty. clearCache resets the black list and the cached data together.
 */
package com.tormelin.localprice

import localprice.LocalPriceData
import pricerequest.LocalPriceRequest
import fileio.TextFileWriter
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tormelin.localprice.data.GoogleItemData
import com.tormelin.localprice.data.PriceData
import com.tormelin.localprice.data.TransmissionData
import java.io.File
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object LocalPriceHelper {
    const val ENABLE_LOCAL_PRICE_CODE = 0
    const val UN_ENABLE_FACTOR = -1f

    private const val DEFAULT_LOCAL_PRICE_CODE = 0
    /**
     * Codes listed here get no local pricing; the list is replaced wholesale by
     * setLocalPriceBlackCodeList.
     */
    private val localPriceBlackCodeList = ArrayList<Int>()
    private val localPriceData = LocalPriceData()

    private fun assemblyPrice(code: String, price: Double): String {
        // Currency.getInstance throws for an unknown ISO code, so the code must be a valid
        // currency code.
        val currency = Currency.getInstance(code)
        val format = NumberFormat.getCurrencyInstance(Locale.ENGLISH)
        format.currency = currency
        // At most two decimals are shown, so 3.456 is formatted as 3.46.
        format.maximumFractionDigits = 2
        return format.format(price)
    }

    fun checkSymbol(needParse: String? = null) {
        localPriceData.extractPriceSymbol(needParse)
    }

    fun clearCache() {
        localPriceBlackCodeList.clear()
        localPriceData.clear()
    }

    private fun getPriceTextByFactor(data: GoogleItemData, factor: Float): String {
        // A factor of exactly 1 reuses the already formatted store price instead of reformatting
        // the scaled amount.
        if (factor == 1f) {
            return data.formatPrice ?: ""
        }
        val price = data.getPriceLongCentWthFactor(factor)
        // A scaled price of zero or less yields an empty string rather than a zero price.
        if (price > 0) {
            val code = data.priceCurrencyCode
            return assemblyPrice(code, price)
        }
        return ""
    }

    private fun getSpecialPrice(data: GoogleItemData, extraKey: String, match: Boolean): String {
        // A non-empty key picks the list stored under it, then the entry whose offer equals that
        // same key.
        if (extraKey.isNotEmpty()) {
            val list = data.extraList[extraKey]
            return if (list == null) {
                ""
            } else {
                list.find { it.offer == extraKey }
                    ?.formatPrice
                    ?: ""
            }
        }
        // With no key, match takes the first map entry with a non-empty key, in the map's
        // iteration order, and the first offer in it with a non-empty offer.
        if (match) {
            val list = data.extraList
            if (list.isEmpty()) {
                return ""
            }
            val firstNotEmpty = list.entries.find { it.key.isNotEmpty() }
            return if (firstNotEmpty == null) {
                ""
            } else {
                firstNotEmpty.value?.find { it.offer.isNotEmpty() }?.formatPrice ?: ""
            }
        }
        return ""
    }

    fun getLocalPriceByRequestData(localPriceRequestData: LocalPriceRequest): String {
        val itemId = localPriceRequestData.itemId
        if (itemId.isEmpty()) {
            return ""
        }
        val data = localPriceData.getItem(itemId) ?: return ""
        // Special offer prices win over factor scaling; the factor is used only when no special
        // price is found.
        val specialPrice = getSpecialPrice(data, localPriceRequestData.action, localPriceRequestData.isEnabled)
        if (specialPrice.isNotEmpty()) {
            return specialPrice
        }
        val factor = localPriceRequestData.factor
        if (factor <= 0) {
            return ""
        }
        return getPriceTextByFactor(data, factor)
    }

    fun getOrderParam(itemId: String?, localPriceCode: Int): Map<String, Any> {
        if (localPriceBlackCodeList.contains(localPriceCode)) {
            return HashMap()
        }
        return localPriceData.getOrderParam(itemId)
    }

    fun getOriginString(itemId: String?, factor: Float): String {
        if (TextUtils.isEmpty(itemId)) {
            return ""
        }
        return localPriceData.formatOrderPrice("", itemId, factor) ?: ""
    }

    fun getPriceString(itemId: String?): String {
        if (TextUtils.isEmpty(itemId)) {
            return ""
        }
        return localPriceData.getDisplayPrice("", itemId) ?: ""
    }

    fun getPriceText(original: String?, itemId: String?, localPriceCode: Int): String? {
        // Passing UN_ENABLE_FACTOR routes through the Boolean overload to the Int one, where it
        // selects the display-price branch.
        return getPriceText(original, itemId, localPriceCode, UN_ENABLE_FACTOR, false)
    }

    fun getPriceText(original: String?, itemId: String?, localPriceCode: Int, factor: Float, processFlag: Int = 0): String? {
        if (localPriceBlackCodeList.contains(localPriceCode)) {
            return original
        }
        if (itemId.isNullOrEmpty()) {
            return original
        }
        val localPriceData = getLocalPriceData()
        // Any factor above -1, including 0, formats an order price by factor; only -1 or lower
        // uses the plain display price.
        return if (factor > UN_ENABLE_FACTOR) {
            val priceByFactor = localPriceData.formatOrderPrice(original, itemId, factor)
            if (priceByFactor.isNullOrEmpty()) {
                original
            } else {
                // A positive processFlag reshapes the factor price with formatTitle; otherwise the
                // factor price is returned as is.
                if (processFlag > 0) {
                    localPriceData.formatTitle(itemId, priceByFactor, processFlag)
                } else {
                    priceByFactor
                }
            }
        } else {
            val formatPrice = localPriceData.getDisplayPrice(original, itemId)
            if (formatPrice.isNullOrEmpty()) {
                original
            } else {
                localPriceData.formatTitle(itemId, formatPrice, processFlag)
            }
        }
    }

    private fun getLocalPriceData(): LocalPriceData {
        return localPriceData
    }

    fun goodsInfoService(context: Context?, itemIds: HashMap<String, List<GoogleItemData>>, subItemIds: HashMap<String, List<GoogleItemData>>) {
        // The JSON is written to local_price.txt in the cache directory; an existing file is
        // deleted first so the content is fully replaced, and any failure is silently ignored.
        val data = TransmissionData(itemIds, subItemIds)
        val content = JSON.toJSONString(data)
        try {
            val file = File(getSavePath(context))
            if (file.exists()) {
                file.delete()
            }
            if (file.createNewFile()) {
                TextFileWriter.write(file.absolutePath, content)
            }
        } catch (ignore: Throwable) {
        }
    }

    fun isDataInValid(): Boolean {
        return getLocalPriceData().isExpired()
    }

    fun isInLocalPriceBlack(code: Int): Boolean {
        return localPriceBlackCodeList.contains(code)
    }

    fun setDebug(mode: Boolean){
        localPriceData.setTestMode(mode)
    }

    fun setLocalPriceBlackCodeList(inputList: List<Int>) {
        localPriceBlackCodeList.clear()
        localPriceBlackCodeList.addAll(inputList)
    }

    private fun updateLocalPriceInternal(itemIds: Map<String, List<GoogleItemData>>) {
        val newMap = HashMap<String, ArrayList<GoogleItemData>>()
        itemIds.values.forEach {
            // Items in one list are grouped by cdItemId, keeping their input order within each
            // group.
            val tempMap = LinkedHashMap<String, ArrayList<GoogleItemData>>()
            it.forEach { data ->
                val itemCode = data.cdItemId
                var temp = tempMap[itemCode]
                if (temp == null) {
                    temp = ArrayList()
                    tempMap[itemCode] = temp
                }
                temp.add(data)
            }
            // putAll lets a later list replace an earlier list's group for the same item id; for
            // lists [A1, A2] and [A3] with one shared id, the group becomes [A3].
            newMap.putAll(tempMap)
        }
        val catching = LinkedHashMap<String, GoogleItemData>(newMap.size)
        newMap.forEach {
            // Only the first item of each group is cached, so in that example A3 is kept; entry
            // order follows the HashMap, not the input.
            catching[it.key] = it.value[0]
        }
        localPriceData.putItems(catching)
    }

    fun updateLocalPrice(itemIds: Map<String, List<GoogleItemData>>, checkValid: Boolean) {
        updateLocalPriceInternal(itemIds)
        // The cache is updated before listeners are notified, so they read the new prices.
        LocalPriceChangeManager.notifyChanged(checkValid)
    }

    fun getSavePath(context: Context?): String {
        return if (context == null) {
            ""
        } else {
            File(context.cacheDir, "local_price.txt").absolutePath
        }
    }

    fun getPriceText(original: String?, itemId: String?, localPriceCode: Int, factor: Float): String? {
        return getPriceText(original, itemId, localPriceCode, factor, false)
    }

    fun getPriceText(original: String?, itemId: String?, localPriceCode: Int, factor: Float, processFlag: Boolean = false): String? {
        return getPriceText(original, itemId, localPriceCode, factor, if (processFlag) 1 else 0)
    }

    fun getPriceText(original: String?, itemId: String?, localPriceCode: Int, preFactor: Float, factor: Float): String? {
        return if (factor == 0f) {
            original
        } else {
            // The ratio is preFactor divided by factor, for example 2 and 4 give 0.5; a zero
            // factor returns the original text unchanged.
            getPriceText(original, itemId, localPriceCode, preFactor / factor)
        }
    }

    fun getPriceText(original: String?, itemId: String?, localPriceCode: Int, preFactor: Float, factor: Float, processFlag: Boolean = false): String? {
        return if (factor == 0f) {
            original
        } else {
            getPriceText(original, itemId, localPriceCode, preFactor / factor, processFlag)
        }
    }

    fun getOrderParam(itemId: String?, localPriceCode: Int, preFactor: Float?, factor: Float?): Map<String, Any> {
        if (localPriceBlackCodeList.contains(localPriceCode)) {
            return HashMap()
        }
        // The ratio here is inverted compared with getPriceText, factor over preFactor, so 2 and 4
        // give 2.0; a null argument or a zero preFactor falls back to 1.
        val factorUsed: Float = if (preFactor == null || factor == null || preFactor == 0f) 1f else factor / preFactor
        return localPriceData.getOrderParamWithFactor(itemId, factorUsed)
    }
}

/*
 * Refreshes Google item price data from endpoint 3726 on a worker thread and passes it to
 * LocalPriceHelper. checkAndLoadItemIds first reads the cached response, then downloads a fresh
 * one into a temp file. It uses the fresh data when that has any charge or subscription items and
 * otherwise falls back to the cache, and it groups the items by itemId prefix. The shared
 * useLocalPrice flag follows the source's isShowLocalizedCurrency, and once it is false every
 * later check returns at once until clearCache sets it back. The getGoogleItemId overloads pick
 * which itemId counts as the Google one.
 */
package com.fenberen.pay.base

import androidx.annotation.WorkerThread

import com.tormelin.beandata.CardInfo
import com.tormelin.beandata.base.BaseData
import com.tormelin.beandata.response.ChargeBonus
import com.tormelin.beandata.response.ChargeItem_3707
import com.tormelin.beandata.response.Response3726
import com.tormelin.beandata.response.Response3726AllItemVo
import com.tormelin.beandata.response.StoreSvipDto
import com.tormelin.commonlib.storage.StorageUtils
import com.tormelin.commonlib.utils.FileLogger
import com.tormelin.commonlib.utils.StreamUtil
import com.tormelin.commonlib.utils.StringFormatter
import com.tormelin.extend.HttpCacheHelper
import com.tormelin.extend.HttpHelper
import com.tormelin.frame.UiTasks
import com.tormelin.localprice.LocalPriceHelper
import com.tormelin.localprice.data.GoogleItemData

import app.config3.ApiRequest
import localprice.ItemSource

import java.io.File

/**
 * 价格检查机制：更新3726接口返回的数据
 * 用于获取基础数据，过滤出谷歌的itemId
 */
object LocalPriceDataCheckHelper {

    private val PAHT_TEMP = "temp/"
    private val PATH_FORMAT_DATA = "$PAHT_TEMP%1\$s.dat"

    /**
     * Volatile so a value written by one thread, for example by clearCache, is seen by
     * checkAndLoadItemIds running on a worker thread.
     */
    @Volatile
    private var useLocalPrice = true

    /**
     * Replaces the map's content with the items grouped by the itemId segment before the first
     * colon, and the segment after it becomes the plan id. For example, a:1 and a:2 both go under
     * key a with plan ids 1 and 2, while an itemId without a colon gets an empty plan id. A null
     * list returns before clear, so the map keeps its old content.
     */
    private fun wrapperData(list: ArrayList<Response3726AllItemVo>?, map: HashMap<String, List<GoogleItemData>>) {
        list ?: return
        val tmp = list.groupBy {
            it.itemId.split(":").getOrNull(0) ?: ""
        }.mapValues {
            it.value.map {
                val split = it.itemId.split(":")
                GoogleItemData(object : ItemSource {
                    override fun getItemId(): String
                        = it.itemId ?: ""

                    override fun getTitleFormat(): String
                        = it.title ?: ""

                    override fun getBriefTitleFormat(): String
                        = it.abbreviationTitle ?: ""

                    override fun getPlanId(): String
                        = split.getOrElse(1) { "" }

                    override fun getPrice(): Int
                        = it.price
                })
            }
        }
        map.clear()
        map.putAll(tmp)
    }

    @WorkerThread
    fun checkAndLoadItemIds() {
        if (!useLocalPrice) {
            return
        }
        val instance = LocalPriceHelper
        // All the work below runs only when LocalPriceHelper reports its data invalid, and
        // otherwise the call does nothing.
        if (instance.isDataInValid()) {
            val isLoadNeedInfoFromNetWork = true

            val id2 = 3726

            val api = ApiRequest()
            // idPath holds the committed cached response and idTempPath receives each fresh
            // download until it is promoted over idPath.
            val idPath = StorageUtils.getWritablePath(StringFormatter.format("/temp/%1\$s.dat", id2))
            val idTempPath = StorageUtils.getWritablePath(StringFormatter.format("/temp/%1\$s.dat", "new_$id2"))

            var localData = HttpCacheHelper.newBuilder<BaseData<Response3726>>()
                .setDataClass(Response3726::class.java)
                .setIgnoreExpiry(!isLoadNeedInfoFromNetWork)
                .setCacheKey(idPath).setSynchronous(true).getCacheData()

            localData?.get()?.let {
                api.addParam("DataMd5", it.dataMd5)
            }
            val url = api.buildUrlForTag(id2)

            //更新临时文件
            val moveTemp = true
            // A synchronous, forced pull saved to the temp path, so the committed cache stays
            // unchanged if this response turns out empty.
            val data = HttpHelper.getInstance().newBuilder<BaseData<Response3726>>().setDataClass(Response3726::class.java)
                .setUrl(url).setForcePull(moveTemp).setSyncRequest(moveTemp).setFilePath(idTempPath).setForceSave(moveTemp).get()

            // The fresh response is used when either of its item lists is non-empty, and a null or
            // empty response falls back to localData.
            val sureLoadDir = (!data?.get()?.chargeItems.isNullOrEmpty()) || (!data?.get()?.subscriptionItems.isNullOrEmpty())

            val chargeMap = HashMap<String, List<GoogleItemData>>()
            val subscriptionMap = HashMap<String, List<GoogleItemData>>()
            if (sureLoadDir) {
                //以服务器下发的数据为主
                useLocalPrice = data?.get()?.isShowLocalizedCurrency == 1
                wrapperData(data?.get()?.chargeItems, chargeMap)
                wrapperData(data?.get()?.subscriptionItems, subscriptionMap)

                LocalPriceFormatHelper.resetData(data?.get()?.subscriptionItems)
            } else {
                //注意这里没有把数据写到本地文件
                wrapperData(localData?.get()?.chargeItems, chargeMap)
                wrapperData(localData?.get()?.subscriptionItems, subscriptionMap)

                LocalPriceFormatHelper.resetData(localData?.get()?.subscriptionItems)

                useLocalPrice = localData?.get()?.isShowLocalizedCurrency == 1
            }

            // When neither source gave any items, the helper cache is cleared and no service call
            // or file copy takes place.
            if (chargeMap.isEmpty() && subscriptionMap.isEmpty()) {
                instance.clearCache()
                return
            }

            (data?.get()?.blackItems)?.let { itemList ->
                instance.setLocalPriceBlackCodeList(itemList)
            }

            // When the chosen source turns localized currency off, the maps are emptied and the
            // cache cleared, but goodsInfoService is still called below with the empty maps.
            if (!useLocalPrice) {
                subscriptionMap.clear()
                chargeMap.clear()
                instance.clearCache()
            }
            UiTasks.appContext?.let {
                instance.goodsInfoService(it, chargeMap, subscriptionMap)

                // Only a fresh response is promoted, by deleting the old cache file and copying
                // the temp file in its place. Copy errors are logged, and the whole step is
                // skipped when appContext is null.
                if (sureLoadDir) {
                    try {
                        val f = File(idPath)
                        if (f.exists()) {
                            f.delete()
                        }
                        StreamUtil.copyFile(File(idTempPath), f)
                    } catch (e: Throwable) {
                        FileLogger.logThrowable(e)
                    }
                }
            }
        }
    }

    /**
     * Turns local pricing back on so the next checkAndLoadItemIds call runs its check again.
     */
    fun clearCache() {
        useLocalPrice = true
        LocalPriceHelper.clearCache()
    }

    /**
     * Picks the itemId of the allItemIdList entry with code 12, then falls back to the object's
     * own itemId, then to an empty string. The three overloads below apply the same rule to other
     * types.
     */
    fun getGoogleItemId(dto: StoreSvipDto?): String {
        return dto?.allItemIdList?.find { it.code == 12 }?.itemId ?: dto?.itemId ?: ""
    }

    fun getGoogleItemId(item: ChargeItem_3707?): String {
        return item?.allItemIdList?.find { it.code == 12 }?.itemId ?: item?.itemId ?: ""
    }

    fun getGoogleItemId(item: CardInfo?): String {
        return item?.allItemIdList?.find { it.code == 12 }?.itemId ?: item?.itemId ?: ""
    }

    fun getGoogleItemId(item: ChargeBonus?): String {
        return item?.allItemIdList?.find { it.code == 12 }?.itemId ?: item?.itemId ?: ""
    }
}

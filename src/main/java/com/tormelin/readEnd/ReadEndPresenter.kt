/*
 * Loads read-end recommendation data with action id 147 through StoreDataLoader and turns it into
 * StoreItem rows. loadData builds the request parameters and may parse a load-time value from the
 * channel's extData. It attaches a progress listener that reports timing once on the first load,
 * then sends the request with ReadEndDataCallback. On success the callback may clear the existing
 * list, passes the result to appendEndChapter, rebuilds bookItems and notifies dataListener; on
 * error it shows a toast. responseData, firstLoad and dataListener are state inherited from
 * StoreDataLoader and shared by both paths.
 */
package com.tormelin.readEnd

import android.text.TextUtils
import com.tormelin.beandata.ReportCDData
import com.tormelin.beandata.base.BaseData
import com.tormelin.beandata.bookstore.Response140
import com.tormelin.beandata.readend.Response147
import com.tormelin.commonlib.common.ResourceUtil
import com.tormelin.commonlib.common.ToastUtil
import com.tormelin.commonlib.utils.Logger
import com.tormelin.extend.HttpCallback
import com.tormelin.reader.bookstore.StoreDataLoader
import com.tormelin.reader.bookstore.StoreItem
import java.util.HashMap
import app.response.ProgressListener
import reader.changdu.com.reader.R
import app.config3.ApiRequest
import com.tormelin.extend.HttpHelper

internal class ReadEndPresenter : StoreDataLoader() {

    /**
     * Rebuilt from responseData on every access, so responseData must be non-null or the !!
     * throws. Modules with a negative style type produce no rows.
     */
    val bookItems: List<StoreItem>?
        get() {
            val result: MutableList<StoreItem> = ArrayList<StoreItem>()
            val currentTime = System.currentTimeMillis()

            // The first module is given 0 as its previous style.
            var lastModuleType = 0
            for (dto in responseData!!.bookList) {
                val tmps: ArrayList<StoreItem> = ArrayList<StoreItem>()
                val custom = StoreItem()
                custom.setBookList(dto)

                val bookStoreItemDto = getHeader(dto)
                if (bookStoreItemDto != null) {
                    // countDown is in seconds: countDown 30 at currentTime 1_000_000 ms gives
                    // appCountDownEndTime 1_030_000. The end time is set only while it is still
                    // below 1, so rebuilding bookItems does not restart a running countdown.
                    val duration = bookStoreItemDto!!.countDown
                    if (duration > 0) {
                        if (bookStoreItemDto!!.appCountDownEndTime < 1) {
                            bookStoreItemDto!!.appCountDownEndTime = currentTime + duration * 1000L
                        }
                    }
                }

                if (custom.getStyleType() >= 0) {
                    // the previous module's style is handed over before it is replaced
                    buildItemsWithStyle(tmps, custom.getStyleType(), dto, lastModuleType)
                    lastModuleType = custom.getStyleType()
                    result.addAll(tmps)
                }
            }
            return result
        }

    override fun loadData(
        channel: Response140.ChannelDto?,
        moduleNum: Int,
        bReload: Boolean,
        isLoadMore: Boolean,
        callback: StoreDataLoader.ReportCallback?
    ) {
        val params: ApiRequest = ApiRequest()
        if (channel != null) {
            params.addParam("channelId", channel.channelId)
            params.appendExtData(channel.extData)
        }
        // The paging markers are sent only when data is already held and isLoadMore is false;
        // lastListIndex is the number of modules already held.
        if (responseData != null && !isLoadMore) {
            params.addParam("skip", responseData!!.skip)
            params.addParam("lastListIndex", responseData!!.bookList.size)
            params.addParam("skipBooks", responseData!!.skipBooks)
        }
        params.addParam("schemeId", moduleNum)
        val protocol = params.buildWithActionId(147)

        // isLoadTime is 1 only on the first load, with a channel whose extData mentions
        // loadtimeposition.
        val isLoadTime = if (firstLoad && channel != null && !TextUtils.isEmpty(channel.extData) && channel.extData
                .contains("loadtimeposition")
        )
            1
        else
            0
        var loadTime: Long = 0
        if (isLoadTime == 1) {
            // extData is read as &-separated key=value pairs, so "a=1&loadtimeposition=250" gives
            // loadTime 250. A non-numeric value is logged and leaves loadTime unchanged, and if
            // several items match, the last parsable one wins.
            for (item in channel!!.extData.split("&")) {
                if (item.contains("loadtimeposition")) {
                    try {
                        loadTime = item.split("=")[1].toLong()
                    } catch (e: NumberFormatException) {
                        Logger.logException(e)
                    }
                }
            }
        }
        val d = loadTime
        val progressListener: ProgressListener =
            object : ProgressListener {
                override fun onUpload(time: Long) {
                    // Clearing firstLoad here means the report is sent at most once. Later loads
                    // also skip the loadtimeposition parsing, because it checks the same flag.
                    if (firstLoad) {
                        firstLoad = false
                        if (callback != null) {
                            val param = HashMap<String?, String?>()
                            if (channel != null) param.put("channelid", channel.channelId)
                            callback.onReport(ReportCDData(d, 8, time, param))
                        }
                    }
                }

                override fun onDownload(currentProgress: Long) {
                }
            }

        HttpHelper.create().newBuilder<BaseData<Response147>>()
            .responseClass(Response147::class.java)
            .url(protocol).tag("")
            .progressListener(progressListener)
            .callback(ReadEndDataCallback(isLoadMore, this, bReload))
            .request()
    }

    /**
     * Nothing is done here; results are delivered from ReadEndDataCallback.
     */
    override fun onLoadFinished() {
    }

    private class ReadEndDataCallback(
        private val isRefresh: Boolean,
        private val presenter: ReadEndPresenter,
        private val isFirstPage: Boolean
    ) : HttpCallback<BaseData<Response147>>() {
        override fun onPulled(ndData: BaseData<Response147>) {
            // Responses whose status is not SUCCESS are dropped without notifying the listener.
            if (ndData.StatusCode == BaseData.SUCCESS) {
                val result = ndData.get()

                // The old modules are cleared only for an isRefresh response, and only when a list
                // exists.
                if (isRefresh && presenter.responseData != null) {
                    if (presenter.responseData!!.bookList != null) {
                        presenter.responseData!!.bookList.clear()
                    }
                }
                presenter.appendEndChapter(result)

                // bookItems is rebuilt from all of responseData, so the listener receives every
                // held module, not only the new page.
                val items = presenter.bookItems
                if (presenter.dataListener != null) {
                    presenter.dataListener.onDataBuilt(items)
                    presenter.dataListener.onDataLoaded(
                        items,
                        isFirstPage,
                        isRefresh,
                        presenter.responseData
                    )
                }
            }
        }

        override fun onError(code: Int, e: Throwable?) {
            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.neterror))
            // onEmpty is raised only for the first page; later pages only get the toast.
            if (isFirstPage) {
                if (presenter.dataListener != null) presenter.dataListener.onEmpty()
            }
        }
    }

    /**
     * The footer and header rows are fixed StoreItem types used by the base loader.
     */
    override fun newFooterItem(): StoreItem {
        return StoreItem(8)
    }

    override fun newHeaderItem(): StoreItem {
        return StoreItem(7)
    }
}

/*
 * Fetches the bookstore tab data for protocol tag 140 and publishes it through tabData.
 * loadStoreTabData may answer from a cache file keyed by the request URL's hash. tryRefreshTabData
 * always goes to the network and writes to a separate temp file. When data was already shown, it
 * only publishes and promotes that file into the main cache if the schemeId changed. Both methods
 * run on the IO dispatcher and use postValue, so observers receive results on the main thread.
 */
package com.tormelin.reader.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config3.ApiRequest
import com.tormelin.beandata.base.BaseData
import com.tormelin.beandata.bookstore.Response140
import com.tormelin.commonlib.common.BaseViewModel
import com.tormelin.commonlib.storage.StorageUtils
import com.tormelin.commonlib.utils.StringFormatter
import com.tormelin.commonlib.utils.StreamUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class StoreViewModel : BaseViewModel() {

    /**
     * S140 标签数据
     */
    @JvmField
    var tabData: MutableLiveData<Response140> = MutableLiveData()

    /**
     * 加载标签数据
     */
    fun loadStoreTabData() {
        viewModelScope.launch(Dispatchers.IO) {
            val tag = 140
            val request = ApiRequest().buildUrlForTag(tag)
            // The cache file is /temp/<request hash>.dat, and tryRefreshTabData copies fresh data
            // to this same path, so both methods must build it the same way.
            val data = apiClient.newRequest<BaseData<Response140>>()
                .setResponseClass(Response140::class.java)
                .setCacheFile(StorageUtils.getTempPath(StringFormatter.format("/temp/%1\$s.dat", request.hashCode())))
                .setUrl(request)
                .setProtocol(tag).setUseCache(true)
                .execute()
            // A null result or a non-success StatusCode leaves tabData unchanged.
            data?.let { baseData ->
                if (baseData.StatusCode == BaseData.SUCCESS) {
                    tabData.postValue(baseData.get())
                }
            }
        }
    }

    /**
     * 刷新标签数据
     */
    fun tryRefreshTabData() {
        viewModelScope.launch(Dispatchers.IO) {
            val tag = 140
            val request = ApiRequest().buildUrlForTag(tag)
            // Fresh data lands in its own temp file, so the main cache is not overwritten before
            // the schemeId comparison.
            val tmpPath = StorageUtils.getTempPath(StringFormatter.format("/temp/%1\$s.dat", "${tag}_tag_newest_${request.hashCode()}"))
            // This snapshot is taken before the request, and it picks the branch below.
            val beforeValue = tabData.value
            val hasValue = beforeValue != null
            val data = apiClient.newRequest<BaseData<Response140>>()
                .setResponseClass(Response140::class.java)
                .setUrl(request)
                .setProtocol(tag)
                .setUseCache(true)
                .setCacheFile(tmpPath)
                .setIgnoreCache(true)
                .setForceNetwork(true)
                .execute()
            if (hasValue) {
                // 已有数据时，仅在方案变化后更新，并用最新数据替换缓存文件
                data?.get()?.let { afterValue ->
                    if (beforeValue?.schemeId != afterValue.schemeId) {
                        // Only a changed schemeId is published. The main cache file is then
                        // replaced by the temp copy, so the next loadStoreTabData reads the newest
                        // data.
                        tabData.postValue(afterValue)
                        val targetPath = StorageUtils.getTempPath(StringFormatter.format("/temp/%1\$s.dat", request.hashCode()))
                        val targetFile = File(targetPath)
                        if (targetFile.exists()) {
                            targetFile.delete()
                        }
                        StreamUtil.copyFile(File(tmpPath), targetFile)
                    }
                }
            } else {
                // With nothing shown yet, the result is published the same way as in
                // loadStoreTabData.
                data?.let { baseData ->
                    if (baseData.StatusCode == BaseData.SUCCESS) {
                        tabData.postValue(baseData.get())
                    }
                }
            }
        }
    }
}

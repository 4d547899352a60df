/*
 * Fetches remark pages from protocol 3506 and keeps the paging cursor between calls. A refresh
 * resets page to 1, and a load-more advances it before the request. A failed load-more steps it
 * back, so the next pull asks for the same page again. Results go to LoadListener.onLoaded with an
 * end-of-data flag and whether the call was a load-more; on failure the list is empty.
 */
package com.tormelin.reader.credit.goods;

import androidx.annotation.Nullable;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.credit.Response_3506;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.JsonResolver;

import app.config3.ApiRequest;

import reader.changdu.com.reader.R;

import java.util.Collections;
import java.util.List;

public class RemarkRepository {

    /**
     * One-based page index sent as pi. It is shared by refresh and load-more, so both must go
     * through loadRemarks.
     */
    private int page = 1;
    private int pageSize = 20;

    public int getPageSize() {
        return pageSize;
    }

    public void loadRemarks(boolean isLoadMore, LoadListener listener) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }

        int protocolCode = 3506;
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("pi", page);
        apiRequest.addParam("ps", pageSize);
        String url = apiRequest.buildUrl(protocolCode);
        final boolean isLoadMoreSelf = isLoadMore;
        HttpHelper.Companion.getHttpClient().newBuilder()
                .setResponseType(Response_3506.class)
                .setUrl(url).setRequestCode(protocolCode).setFlag(Boolean.TRUE).setCallback(new HttpCallback<BaseData<Response_3506>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response_3506> response) {
                        // Only status 10000 counts as success. isOver means fewer rows than
                        // pageSize, so a full last page of exactly 20 reports false, and the end
                        // is only found by the next, empty page.
                        if (response != null && response.StatusCode == 10000) {
                            if (listener != null)
                                listener.onLoaded(response.get().logItems, response.get().logItems.size() < pageSize, isLoadMoreSelf);
                        } else {
                            onLoadFailed(isLoadMoreSelf, listener);
                        }
                    }

                    @Override
                    public void onError(int status, @Nullable Throwable e) {
                        // Errors show a toast and report an empty page to the listener.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.towire_errortoast));
                        onLoadFailed(isLoadMoreSelf, listener);
                    }
                }).request();
    }

    private void onLoadFailed(boolean isLoadMore, LoadListener listener) {
        if (isLoadMore) {
            // Example: a load-more moved page from 2 to 3 and failed. Page goes back to 2, and the
            // next pull requests page 3 again.
            page--;
        }
        if (listener != null) {
            // Passed as an empty load-more, so a failed refresh keeps the rows already shown.
            listener.onLoaded(Collections.emptyList(), false, true);
        }
    }

    private int morePage = 1;
    private int morePageSize = 20;
    /**
     * Sends protocol 3507 with its own cursor, morePage, which load-more advances and nothing
     * resets. No callback is set, so the result is not reported to any caller.
     */
    public void submitRemarkRequest(boolean isLoadMore, RemarkListener listener) {
        if (isLoadMore) {
            morePage++;
        }

        int protocolCode = 3507;
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("pi", morePage);
        apiRequest.addParam("ps", morePageSize);
        String url = apiRequest.buildUrl(protocolCode);

        HttpHelper.Companion.getHttpClient().newBuilder()
                .setResponseType(Void.class)
                .setResolver(JsonResolver.class)
                .setFlag(Boolean.TRUE)
                .setUrl(url).setRequestCode(protocolCode).request();
    }

    public interface LoadListener {
        void onLoaded(List<Response_3506.LogItem> logItems, boolean isOver, boolean isLoadMore);
    }

    public interface RemarkListener {

    }

}

/*
 * Sends the points-shop requests through an injected HttpHelper and reports their results to
 * listener interfaces. Item pages come from action 3504 using listPageIndex, which nextPage
 * advances and decrementListPage rolls back on failure. Action 3506 reports a separate page
 * counter, 3508 exchanges one item, and 3516 loads the saved shipping address. Until setHttpHelper
 * supplies a helper, each request method returns without sending anything or calling its listener.
 */
package com.tormelin.reader.credit;

import androidx.annotation.Nullable;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.credit.AddressInfo;
import com.tormelin.beandata.credit.JiFenShopItem;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.JsonResolver;
import com.tormelin.reader.R;
import com.tormelin.reader.net.response.Response_3504;
import com.tormelin.reader.net.response.Response_3516;
import app.config3.ApiRequest;

import java.util.List;

public class JiFenShopRepository {
    private HttpHelper httpHelper;

    private int pageIndex = 1; // 上报祯服务器段分页都是从第一页开始
    /**
     * Page size for reportPage; getPageSize returns this value, not listPageSize.
     */
    private int pageSize = 20;

    private int listPageIndex = 1; // 翻页列表分页都是从第一页开始
    /**
     * Page size for loadShopItems and nextPage.
     */
    private int listPageSize = 40;

    public HttpHelper getHttpHelper() {
        return httpHelper;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setHttpHelper(HttpHelper httpHelper) {
        this.httpHelper = httpHelper;
    }

    /**
     * Requests page listPageIndex of listPageSize items without changing the index itself;
     * nextPage does the advancing.
     */
    public void loadShopItems(final ShopItemsListener listener) {
        ApiRequest request = new ApiRequest();
        request.addParam("pi", listPageIndex);
        request.addParam("ps", listPageSize);
        String url = request.buildUrlForTag(3504);
        if (null != httpHelper) {
            httpHelper.newBuilder().responseType(Response_3504.class)
                    .url(url)
                    .actionId(3504)
                    .flag(true)
                    .callback(new HttpCallback<BaseData<Response_3504>>() {
                        @Override
                        public void onPulled(@Nullable BaseData<Response_3504> ndData) {
                            if(null != ndData && ndData.StatusCode == 10000){
                                if(null != listener){
                                    // Success needs status 10000. isLastPage is allPageCount <=
                                    // listPageIndex, so with 3 pages, loading page 3 reports the
                                    // last page.
                                    listener.onItemsLoaded(true, ndData.get().items, ndData.get().allPageCount <= listPageIndex);
                                }
                                return;
                            }
                            // Any other status, or a null body, counts as failure: the listener
                            // gets no items and isLastPage false, then the page index is stepped
                            // back.
                            if(null != listener){
                                listener.onItemsLoaded(false, null, false);
                            }
                            decrementListPage();
                        }

                        @Override
                        public void onError(int errorCode, @Nullable Throwable t) {
                            // Here the index is stepped back before the listener runs, unlike the
                            // status-failure path above.
                            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.common_network_error));
                            decrementListPage();
                            if(null != listener){
                                listener.onItemsLoaded(false, null, false);
                            }
                        }
                    })
                    .request();
        }
    }

    /**
     * Undoes one nextPage increment but never goes below page 1.
     */
    private void decrementListPage(){
        if(listPageIndex > 1){
            listPageIndex--;
        }
    }

    /**
     * With next set, pageIndex is advanced even when no HttpHelper is set, so the next report
     * starts from the higher page.
     */
    public void reportPage(boolean next, final ExchangeListener listener){
        if(next){
            pageIndex++;
        }
        if(null == httpHelper){
            return;
        }
        ApiRequest request = new ApiRequest();
        request.addParam("pi", pageIndex);
        request.addParam("ps", pageSize);
        String url = request.buildUrlForTag(3506);
        // Sent without a callback; the response is read with JsonResolver into Void.
        httpHelper.newBuilder().responseType(Void.class)
                .resolver(JsonResolver.class)
                .url(url)
                .actionId(3506)
                .flag(true)
                .request();
    }

    public void exchangeItem(final JiFenShopItem item, final ExchangeListener listener){
        if(null == httpHelper){
            return;
        }
        ApiRequest request = new ApiRequest();
        request.addParam("ShopItemId", item.id);
        String url = request.buildUrlForTag(3508);
        httpHelper.newBuilder().responseType(Object.class)
                .url(url)
                .actionId(3508)
                .flag(true)
                .callback(new HttpCallback<BaseData<Object>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Object> ndData) {
                        if(null != listener){
                            // Status 10000 means success and 10014 means not enough points; the
                            // server's Description is passed as msg.
                            listener.onExchanged(ndData.StatusCode == 10000, ndData.StatusCode == 10014, ndData.Description);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable t) {
                        // A network failure shows its own toast and reports neither success nor a
                        // shortage, with an empty message.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.common_network_error));
                        if(null != listener){
                            listener.onExchanged(false, false, "");
                        }
                    }
                })
                .request();
    }

    public void loadAddress(final AddressListener listener){
        if(null == httpHelper){
            return;
        }
        ApiRequest request = new ApiRequest();
        String url = request.buildUrlForTag(3516);
        if(null != httpHelper){
            httpHelper.newBuilder().responseType(Response_3516.class)
                    .url(url)
                    .actionId(3516)
                    .flag(true)
                    .callback(new HttpCallback<BaseData<Response_3516>>() {
                        @Override
                        public void onPulled(@Nullable BaseData<Response_3516> ndData) {
                            // Only status 10000 reaches the listener; other statuses produce no
                            // callback at all.
                            if(null != ndData && ndData.StatusCode == 10000){
                                Response_3516 response = ndData.get();
                                AddressInfo addressInfo = new AddressInfo();
                                // Copies the send* fields of the response into a fresh
                                // AddressInfo.
                                addressInfo.address = response.sendAddress;
                                addressInfo.name = response.sendName;
                                addressInfo.phone = response.sendPhone;
                                listener.onAddressLoaded(addressInfo);
                            }
                        }

                        @Override
                        public void onError(int errorCode, @Nullable Throwable t) {
                            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.common_network_error));
                            // The error text carries only the code, such as "errorCode:500".
                            listener.onError("errorCode:"+errorCode);
                        }
                    })
                    .request();
        }
    }

    /**
     * Advances before loading, and a failed load steps the index back. From page 2, a failed
     * nextPage leaves 2, and the next call asks for 3 again.
     */
    public void nextPage(ShopItemsListener listener){
        listPageIndex++;
        loadShopItems(listener);
    }

    public interface AddressListener{
        void onAddressLoaded(AddressInfo address);
        void onError(String errorMsg);
    }

    public interface ExchangeListener{
        /**
         * @param jifenNotEnough 积分是否不足
         * */
        void onExchanged(boolean success, boolean jifenNotEnough, String msg);
    }

    public interface ShopItemsListener{
        /**
         * On failure items is null and isLastPage is false.
         */
        void onItemsLoaded(boolean success, List<JiFenShopItem> items, boolean isLastPage);
    }
}

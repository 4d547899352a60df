/*
 * Loads coin bundles (Response_3708) and the available payment methods, and trims the card list to
 * the chosen payment method. loadBundles requests code 3708 and calls updateLocal on each card. It
 * keeps the full card set in the cards field and then replaces the response's own card list with
 * the result filtered for the first payment info. selectPayInfo filters again from that full set
 * when another payment method is picked. Both paths post the bundle and the payment info so
 * observers refresh.
 */
package com.tormelin.reader.viewmodel;

import com.tormelin.commonlib.common.BaseViewModel;
import app.response.ProgressListener;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.beandata.CardInfo;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.response.Response_3708;
import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.bookread.text.readfile.RechargePayHelper;
import com.tormelin.commonlib.analytics.ParamBuilder;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.R;

import app.config3.ApiRequest;

import java.util.ArrayList;
import java.util.List;

public class CoinBundleViewModel extends BaseViewModel {

    private MutableLiveData<Response_3708> bundleResult;

    private MutableLiveData<ThirdPayInfo> payInfo;

    /**
     * Unfiltered master copy. filterCards reads from it rather than from the list it fills, so
     * switching payment method can restore cards an earlier filter removed.
     */
    private List<CardInfo> cards = new ArrayList<>();

    public MutableLiveData<Response_3708> getBundleResult() {
        if (bundleResult == null)
            bundleResult = new MutableLiveData<>();
        return bundleResult;
    }

    public MutableLiveData<ThirdPayInfo> getPayInfo() {
        if (payInfo == null)
            payInfo = new MutableLiveData<>();
        return payInfo;
    }

    public void loadBundles() {

        ApiRequest request = new ApiRequest();
        String url = request.buildUrlForTag(3708);
        apiClient.newRequest().responseClass(Response_3708.class)
                .enable(Boolean.TRUE).url(url).requestCode(3708).progressListener(new ProgressListener() {
                    @Override
                    public void onUpload(long l) {
                        AnalyticsFacade.reportTimingWithParams(
                                40000012L, 8, l,
                                ParamBuilder.create().setActionId(3708).getParams()
                        );
                    }

                    @Override
                    public void onDownload(long l) {

                    }
                }).callback(new HttpCallback<BaseData<Response_3708>>() {
                    @Override
                    public void onPulled(BaseData<Response_3708> ndData) {
                        if (ndData.StatusCode == 10000) {
                            Response_3708 response = ndData.get();
                            if (response != null && response.newResponse3708 != null && response.newResponse3708.cards != null) {
                                for (CardInfo card : response.newResponse3708.cards) {
                                    // Each card's local state is updated before the response is
                                    // published.
                                    card.updateLocal();
                                }
                            }

                            Response_3708 value = ndData.ResponseObject.get(0);

                            ThirdPayInfo info = null;
                            // The first entry of payInfoList is the default payment method; info
                            // stays null when the list is missing or empty.
                            if (value.payInfoList != null && value.payInfoList.size() > 0)
                                info = value.payInfoList.get(0);
                            // Cards are copied and filtered only for the new response format; in
                            // any other case the master copy keeps whatever an earlier load
                            // stored.
                            if (value.isNewResponse && value.newResponse3708 != null && value.newResponse3708.cards != null) {
                                // Clearing first makes a reload replace the master copy instead of
                                // appending to it.
                                cards.clear();
                                cards.addAll(value.newResponse3708.cards);
                                // For example, with 5 cards in the master copy and 3 matching
                                // info, the response's list becomes those 3 while cards still
                                // holds all 5.
                                filterCards(value.newResponse3708.cards,info);
                            }
                            // postValue is used, so observers get the update on the main thread
                            // whichever thread runs this callback.
                            getBundleResult().postValue(value);
                            getPayInfo().postValue(info);
                        }
                    }

                    @Override
                    public void onError(int errorCode, @Nullable Throwable e) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.net_connection_error));
                    }
                }).request();
    }


    /**
     * Replaces the contents of oldData in place, so the filtered cards show through any object
     * holding that list, such as the posted Response_3708; oldData must be mutable.
     */
    public void filterCards(List<CardInfo> oldData, ThirdPayInfo payInfo) {
        List<CardInfo> data = RechargePayHelper.filterCardInfos(cards, payInfo);
        oldData.clear();
        oldData.addAll(data);
    }

    public void selectPayInfo(ThirdPayInfo info) {
        Response_3708 value = getBundleResult().getValue();
        // Filters the list of the bundle already posted, so the same Response_3708 object is
        // reposted with its cards narrowed to the new payment method.
        if (value != null && value.newResponse3708 != null && value.newResponse3708.cards != null) {
            filterCards(value.newResponse3708.cards, info);
        }
        // If nothing has loaded yet, value is null and null is posted for the bundle.
        getBundleResult().postValue(value);
        getPayInfo().postValue(info);
    }
}

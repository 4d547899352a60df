/*
 * Holds the gift page of one book: refresh fetches protocol 400101 for the book given to setBookId
 * and spreads the answer over the five public LiveData fields, while sendGift hands the same book
 * id to GiftRequest. setBookId must come before refresh or sendGift, or the request carries a null
 * book id. The chosen gift is matched again by id on each refresh, so refreshing after a send
 * updates balances and records without losing the user's pick.
 */
package com.tormelin.reader.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.gift.Response400101;
import com.tormelin.beandata.gift.Response400102;
import com.tormelin.beandata.gift.ResponseGift400101;
import com.tormelin.beandata.gift.ResponseRecord400101;
import com.tormelin.commonlib.common.BaseViewModel;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.gift.GiftRequest;

import app.config3.ApiRequest;

import java.util.ArrayList;

/**
 * The gift page of one book (protocol 400101): the gifts to choose from, the gifts sent lately and
 * the user's balances; sending goes through GiftRequest (400102).
 */
public class GiftViewModel extends BaseViewModel {

    public final MutableLiveData<ResponseGift400101> selectedGift = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<ResponseGift400101>> giftList = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<ResponseRecord400101>> recordList = new MutableLiveData<>();
    public final MutableLiveData<Integer> coinBalance = new MutableLiveData<>();
    public final MutableLiveData<Integer> pointBalance = new MutableLiveData<>();

    private String bookId;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void refresh() {
        ApiRequest request = new ApiRequest();
        request.addParam("bookid", bookId);
        String url = request.buildUrlForTag(400101);
        apiClient.newBuilder().setDataClass(Response400101.class).setUrl(url).setTag(400101).setForcePull(true)
                .setCallback(new HttpCallback<BaseData<Response400101>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Response400101> ndData) {
                        // A failed or empty answer returns early and leaves every field as it was,
                        // so the page keeps showing the last good data.
                        if (ndData == null || ndData.StatusCode != 10000 || ndData.get() == null) {
                            return;
                        }
                        Response400101 data = ndData.get();
                        // A missing gift list is treated as empty, so the choice below and
                        // giftList observers never get null.
                        ArrayList<ResponseGift400101> gifts = data.gifts != null ? data.gifts : new ArrayList<>();
                        // Until the user picks one, the server's default gift (else the first) is chosen; a choice
                        // made is kept across a refresh (after a send) as the new list's gift of the same id.
                        ResponseGift400101 kept = selectedGift.getValue();
                        // With an empty list selectedGift keeps its previous value, even if that
                        // gift is no longer offered.
                        if (!gifts.isEmpty()) {
                            // The first gift is the fallback when nothing matches, for example
                            // when no gift is flagged default or the kept gift's id is gone from
                            // the new list.
                            ResponseGift400101 chosen = gifts.get(0);
                            for (ResponseGift400101 gift : gifts) {
                                // With no earlier choice the isDefault flag decides; after a
                                // choice the id decides. Example: kept id 7 and new ids 3, 7, 9
                                // choose the new list's object with id 7, not the stale one.
                                if (kept == null ? gift.isDefault : gift.giftId == kept.giftId) {
                                    chosen = gift;
                                    break;
                                }
                            }
                            selectedGift.setValue(chosen);
                        }
                        giftList.setValue(gifts);
                        recordList.setValue(data.records);
                        coinBalance.setValue(data.coin);
                        pointBalance.setValue(data.point);
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable e) {
                        // Only giftList is reset on error; records, balances and the choice are
                        // left untouched.
                        giftList.setValue(new ArrayList<>());
                    }
                }).execute();
    }

    /**
     * The result goes straight to the caller's callback; this method does not call refresh, so the
     * caller must reload the balances.
     */
    public void sendGift(long giftId, DataCallback<Response400102> callback) {
        GiftRequest.sendGift(giftId, bookId, apiClient, callback);
    }
}

package com.tormelin.bookread.text;

import android.app.Activity;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.content.response.BuyFullBookResponse;
import com.tormelin.extend.HttpHelper;

import app.config3.ApiRequest;

/**
 * Buys a whole book with the reader's coins (protocol 20011) and waits for the answer, so it runs
 * off the main thread; null when the request fails.
 */
public class BookPurchaseHelper {

    public static BaseData buyWholeBook(Activity activity, String bookId, boolean fromPayDone) {
        ApiRequest request = new ApiRequest();
        request.addParam("BookId", bookId);
        return (BaseData) HttpHelper.Companion.getInstance().newBuilder()
                .setResponseClass(BuyFullBookResponse.class)
                .setRequestCode(20011)
                .setUrl(request.buildUrl(20011))
                .setForceNetwork(true)
                .setSyncRequest(true)
                .get();
    }
}

/*
 * Runs the gift request for one gift and book on a background thread. Back on the main thread it
 * checks that the screen is still alive, hides its wait indicator and shows a toast. A null answer
 * shows the network error text; any other answer shows its Description, and only status 10000
 * passes the data to handleGiftResponse.
 */
package com.tormelin.reader.gift;

import android.os.AsyncTask;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.gift.Response400102;
import com.tormelin.beandata.gift.ResponseGift400101;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.reader.activity.GiftSendActivity;

import java.lang.ref.WeakReference;

import reader.changdu.com.reader.R;

/**
 * Sends a gift in the background once its button action has gone through, then hands the answer
 * to the screen (held weakly; a closed screen gets nothing).
 */
public class GiftSendTask extends AsyncTask<Void, Void, BaseData<Response400102>> {

    /**
     * Weak, so a running request does not keep a closed screen in memory.
     */
    private final WeakReference<GiftSendActivity> activityRef;
    private final ResponseGift400101 gift;
    private final String bookId;

    public GiftSendTask(GiftSendActivity activity, ResponseGift400101 gift, String bookId) {
        this.activityRef = new WeakReference<>(activity);
        this.gift = gift;
        this.bookId = bookId;
    }

    @Override
    protected BaseData<Response400102> doInBackground(Void... voids) {
        return GiftRequest.requestGift(gift.giftId, bookId);
    }

    @Override
    protected void onPostExecute(BaseData<Response400102> ndData) {
        GiftSendActivity activity = activityRef.get();
        // Checked first: a collected or finishing screen gets neither the toast nor the callback.
        if (CommonUtils.isActivityFinishing(activity)) {
            return;
        }
        activity.hideWait();
        if (ndData == null) {
            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.http_error_tips));
            return;
        }
        ToastUtil.showTextDefault(ndData.Description);
        // The Description toast appears for every status; a status such as 10001 shows its text
        // but changes nothing on the screen.
        if (ndData.StatusCode == 10000) {
            activity.handleGiftResponse(ndData.get());
        }
    }
}

/*
 * Opens a whole-book purchase dialog. It sends a request with tag 40122 for the given book id,
 * with a loading indicator shown while the request runs. A status code of 10000 opens the dialog
 * on a FragmentActivity and binds the response to it; other codes show the server description as a
 * toast. Both callbacks hide the loading indicator.
 */
package com.tormelin.reader.ndaction;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.config3.ApiRequest;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.batchchapter.Response_40122;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.extend.HttpCallback;
import com.tormelin.reader.batch.WholeBookBuyDialog;

/**
 * 打开整本购买弹框
 *
 * ndaction:openwholebookpurchasealert(bookid=),
 */
public class OpenWholeBookPurchaseAlertNdAction extends NdAction {
    /**
     * Holds the most recently shown dialog; each successful response replaces it.
     */
    private WholeBookBuyDialog wholeBookBuyDialog;

    @Override
    public String getActionType() {
        return "openwholebookpurchasealert";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity,
            final NdActionHandler ndActionHandler) {
        String bookid = entity.getParam("bookid");
        // Without a book id, it returns -1 right away, with no loading indicator and no request.
        if (TextUtils.isEmpty(bookid)) {
            return -1;
        }

        showLoading();

        // The book id is the only request parameter, and the URL is built for tag 40122, the same
        // tag passed alongside it.
        ApiRequest request = new ApiRequest();
        request.addParam("bookid", bookid);
        WholeBookBuyDialog.requestWholeBook(request.buildUrlForTag(40122), 40122, new HttpCallback<BaseData<Response_40122>>() {
            @Override
            public void onPulled(@Nullable BaseData<Response_40122> ndData) {
                // Only 10000 counts as success. For example, any other code, such as 10001, shows
                // ndData.Description instead. The loading indicator is hidden after either branch.
                if (ndData.StatusCode == 10000) {
                    showWholeBuyDialog(bookid, ndData.get(), ndActionHandler);
                }else{
                    ToastUtil.showTextDefault(ndData.Description);
                }
                hideLoading();
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
                hideLoading();
            }
        });

        return 0;
    }

    /**
     * Does nothing if the activity is finishing or is not a FragmentActivity, because the dialog
     * needs its support fragment manager.
     */
    private void showWholeBuyDialog(final String bookId, final Response_40122 response_40122, final NdActionHandler ndActionHandler){
        if (!CommonUtils.isActivityFinishing(getActivity())) {
            FragmentActivity activity = null;
            if (getActivity() instanceof FragmentActivity) {
                activity = (FragmentActivity) getActivity();
            }
            if (null != activity) {
                wholeBookBuyDialog = new WholeBookBuyDialog(bookId, ndActionHandler);
                // Configures the dialog to be sized by a width ratio instead of full width, and to
                // appear as a normal dialog rather than a bottom sheet.
                wholeBookBuyDialog.setFullWidth(false);
                wholeBookBuyDialog.setWidthRatio(0.85555553f);
                wholeBookBuyDialog.setBottomSheet(false);
                // showNow commits the fragment transaction synchronously, so the dialog is
                // attached before the response is bound to it.
                wholeBookBuyDialog.showNow(activity.getSupportFragmentManager(), WholeBookBuyDialog.class.getName());
                wholeBookBuyDialog.bindResponse(response_40122);
            }
        }
    }
}

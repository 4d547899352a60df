/*
 * Handles tobrowser by reading the url the same way ToInWebNdAction does and handing it to
 * whichever app accepts ACTION_VIEW for it. An empty url or a missing activity fails.
 */
package com.tormelin.reader.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.Logger;

/**
 * ndaction:tobrowser(url) opens the url in the phone's browser.
 */
public class ToBrowserNdAction extends NdAction {

    @Override
    public String getActionType() {
        return "tobrowser";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        String url = ToInWebNdAction.getUrl(entity);
        Activity activity = getActivity();
        if (TextUtils.isEmpty(url) || activity == null) {
            return ACTION_RESULT_FAIL;
        }
        try {
            // startActivity throws when no app can open the url, for example with an unknown
            // scheme; the error is logged and reported as failure instead of crashing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.logException(e);
            return ACTION_RESULT_FAIL;
        }
        return ACTION_RESULT_SECCUSS;
    }
}

/*
 * Handles the tosearch action by opening the search page, either directly or by way of the main
 * screen. From the main screen it wraps SearchFragment in a FragmentWrapperActivity with empty
 * arguments. From any other activity it sets a stored flag and brings up the main screen, which
 * opens search itself.
 */
package com.tormelin.reader.ndaction;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.reader.activity.FragmentWrapperActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.fragment.SearchFragment;

/**
 * ndaction:tosearch() opens the search page.
 */
public class ToSearchNdAction extends NdAction {

    @Override
    public String getActionType() {
        return "tosearch";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        Activity activity = getActivity();
        if (activity == null) {
            return ACTION_RESULT_FAIL;
        }
        // On the main screen, search can be started right on top of it. Anywhere else the main
        // screen has to come first, so the request waits in a preference.
        if (activity instanceof MainActivity) {
            FragmentWrapperActivity.startWithArgs(activity, SearchFragment.class, new Bundle());
        } else {
            // The main screen opens the search page on resume when this flag is set.
            PreferenceStore.getInstance().setShowSearch(true);
            MainActivity.startMainActivity(activity);
        }
        return ACTION_RESULT_SECCUSS;
    }
}

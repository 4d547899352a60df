/*
 * Handles the tobookstore action. Inside the main screen it switches straight to the store tab;
 * from any other screen it stores the show-store preference and then starts the main screen. Both
 * paths report success, and only a missing activity fails.
 */
package com.tormelin.reader.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.tab.MainTabController;

/**
 * ndaction:tobookstore() shows the bookstore tab of the main screen.
 */
public class ToBookStoreNdAction extends NdAction {

    @Override
    public String getActionType() {
        return "tobookstore";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        Activity activity = getActivity();
        if (activity == null) {
            return ACTION_RESULT_FAIL;
        }
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).switchTab(MainTabController.TabIndex.storeIndex);
        } else {
            // Stored before the start call, so the preference is already set when the main screen
            // opens.
            PreferenceStore.getInstance().setShowStore(true);
            MainActivity.startMainActivity(activity);
        }
        return ACTION_RESULT_SECCUSS;
    }
}

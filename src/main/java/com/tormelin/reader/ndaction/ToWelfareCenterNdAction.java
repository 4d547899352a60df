/*
 * Handles the towelfarecenter action by bringing the main screen's welfare tab forward. On the
 * main screen it switches tabs directly. From any other activity it sets a stored flag and starts
 * the main screen, which shows the tab when it resumes.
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
 * ndaction:towelfarecenter() shows the welfare tab of the main screen.
 */
public class ToWelfareCenterNdAction extends NdAction {

    @Override
    public String getActionType() {
        return "towelfarecenter";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        Activity activity = getActivity();
        if (activity == null) {
            return ACTION_RESULT_FAIL;
        }
        // Tabs can only be switched when the main screen itself is the caller. Elsewhere the
        // choice has to wait for the main screen, so a flag carries it over.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).switchTab(MainTabController.TabIndex.welfareIndex);
        } else {
            // The main screen shows tab 2 on resume when this flag is set.
            PreferenceStore.getInstance().setShowFinder(true);
            MainActivity.startMainActivity(activity);
        }
        return ACTION_RESULT_SECCUSS;
    }
}

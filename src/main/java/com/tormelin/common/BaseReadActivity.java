/*
 * Each reading screen applies the full-screen setting once in onCreate, after the base activity is
 * set up.
 */
package com.tormelin.common;

import android.os.Bundle;
import android.view.WindowManager;

import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.BaseActivity;

/**
 * Base of the reading screens: the window follows the reader's full-screen setting.
 */
public class BaseReadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFullScreen();
    }

    protected void applyFullScreen() {
        // Both branches write the flag, so calling this again after the setting changes also
        // leaves full screen.
        if (ReadSettings.getInstance().isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}

/*
 * Keeps an Activity window's FLAG_KEEP_SCREEN_ON in step with the stored keep-screen-on mode and a
 * per-helper extra switch. The constructor reads the mode and applies the flag at once. refresh
 * and setExtra re-apply only when their input actually changes. applyFlag re-reads the mode
 * through ScreenSettings rather than using the cached value.
 */
package com.tormelin.bookread.setting.power;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class KeepScreenOnHelper {
    private Activity activity;

    /**
     * Last mode seen by init or refresh; used only to detect a change.
     */
    private int keepScreenOnState;

    private AtomicBoolean extraFlag;

    public KeepScreenOnHelper(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        keepScreenOnState = ScreenSettings.getKeepScreenOn();
        extraFlag = new AtomicBoolean(false);
        applyFlag();
    }

    private synchronized void applyFlag() {
        if (activity == null) {
            return;
        }
        if (ScreenSettings.shouldKeepScreenOn(extraFlag != null
                && extraFlag.get())) {
            Window window = activity.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            Window window = activity.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public void refresh() {
        int keepScreenOn = ScreenSettings.getKeepScreenOn();
        if (keepScreenOnState != keepScreenOn) {
            keepScreenOnState = keepScreenOn;
            applyFlag();
        }
    }

    public void setExtra(boolean newExtra) {
        // compareAndSet(!newExtra, newExtra) succeeds only on a real flip, so repeating
        // setExtra(true) does nothing.
        if (extraFlag != null && extraFlag.compareAndSet(!newExtra, newExtra)) {
            applyFlag();
        }
    }


}

/*
 * Extends the reader Activity with a screen-timeout lock tied to the foreground lifecycle:
 * onResume acquires it and onPause releases it. An AtomicBoolean guards the held state, so acquire
 * and release each act once per transition. Acquire saves the current screen-off timeout, release
 * writes that saved value back, and refresh applies the keep-screen-on setting using it. A
 * KeepScreenOnHelper is refreshed on resume and toggled through updateBrightnessState.
 */
package com.tormelin.bookread;

import android.os.Bundle;

import com.tormelin.bookread.setting.power.KeepScreenOnHelper;
import com.tormelin.bookread.setting.power.ScreenSettings;
import com.tormelin.commonlib.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class TextReaderActivity extends ReaderActivity{

    /**
     * Holds the screen-off timeout read in acquirePowerLock, which releasePowerLock restores.
     */
    private int wakeLockId;

    private AtomicBoolean powerLockHeld;

    private KeepScreenOnHelper brightnessController;

    ///////////////////////// 电源锁 /////////////////////////////////

    private void acquirePowerLock() {
        try {
            // Null until onCreate runs, so any call before then does nothing.
            if (powerLockHeld == null) {
                return;
            }

            // Setting the flag first means a second acquire without a release does not overwrite
            // the saved timeout.
            if (!powerLockHeld.compareAndSet(false, true)) { // 已锁
                return;
            }

            wakeLockId = ScreenSettings.getScreenOffTimeout(this);
        } catch (Exception e) { // 加锁失败，设置为未加锁
            // Rolls the flag back so release does not restore a value that was never read and a
            // later acquire can retry.
            if (powerLockHeld != null) {
                powerLockHeld.compareAndSet(true, false);
            }
            Logger.logException(e);
        }
    }

    private void releasePowerLock() {

        if (powerLockHeld == null) {
            return;
        }

        // With no lock held there is nothing saved to restore.
        if (!powerLockHeld.compareAndSet(true, false)) { // 未锁住
            return;
        }

        ScreenSettings.setScreenOffTimeout(this, wakeLockId);
    }

    private void refreshPowerLock() {

        if (powerLockHeld == null) {
            return;
        }

        // Without a held lock the saved timeout is not valid, so nothing is applied.
        if (!powerLockHeld.get()) {
            return;
        }

        // 更新锁的状态
        ScreenSettings.applyScreenOffTimeout(this, ScreenSettings.getKeepScreenOn(), wakeLockId);
    }
    ////////////////// 息屏状态 ////////////////////////////


    public void updateBrightnessState(boolean isActive) {

        // Null before onCreate.
        if (brightnessController == null){
            return;
        }

        brightnessController.setExtra(isActive);
    }

    /*
        Activity声明周期
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here because acquire, release and refresh all return early while it is null.
        powerLockHeld = new AtomicBoolean(false);
        brightnessController = new KeepScreenOnHelper(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        releasePowerLock();
    }

    @Override
    protected void onResume() {
        super.onResume();

        acquirePowerLock();
        // Runs after acquire so the keep-screen-on setting is applied with the timeout that was
        // just saved.
        refreshPowerLock();
        if (brightnessController != null) {
            brightnessController.refresh();
        }
    }
}

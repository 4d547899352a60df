/*
 * Base reader Activity that hands out ViewModels scoped to itself and reapplies screen brightness
 * on each resume. The ViewModel getters differ only in keying: by class alone, or by a
 * "key:canonicalName" string so several instances of one class can coexist. On resume,
 * applyScreenOnPolicy either hands brightness back to the system or refreshes the system reading
 * and applies the saved mode or level. onPause resets regulator state only when brightness does
 * not follow the system.
 */
package com.tormelin.bookread;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tormelin.bookread.common.BrightnessRegulator;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.power.SavePower;
import com.tormelin.bookread.viewmodel.factory.ReadChapterViewModelFactory;
import com.tormelin.common.BaseReadActivity;

public class ReaderActivity extends BaseReadActivity {


    private boolean pendingReturn;


    /**
     * 通过类型来创建，可能导致不同 ViewModel 之间共享的问题！！
     * 最好同一个类型的 ViewModel 能够使用 key 加工区分
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        // Keyed by class alone, so every caller asking for the same class gets one shared
        // instance.
        return new ViewModelProvider(this).get(modelClass);
    }

    public <T extends ViewModel> T getViewModelWithFactory(Class<T> modelClass, ReadChapterViewModelFactory factory) {
        String className = modelClass.getCanonicalName();
        // For example, factory key "ch3" and class com.x.FooViewModel give the key
        // "ch3:com.x.FooViewModel". The same key and class return the same instance.
        return new ViewModelProvider(this, factory).get(factory.getKey() + ":" + className, modelClass);
    }

    public <T extends ViewModel> T getViewModelWithKey(String key, Class<T> modelClass ) {
        String className = modelClass.getCanonicalName();
        return new ViewModelProvider(this).get(key + ":" + className, modelClass);
    }


    protected void applyScreenOnPolicy() {
        if (ReadSettings.getInstance().isFollowSystemBrightness()) {
            BrightnessRegulator.setWindowBrightness(this, -1);
            return;
        }

        // The system brightness is re-read before applying so the saved system-mode settings
        // reflect the current value.
        BrightnessRegulator.refreshAutoMode();
        // 更新设置
        SavePower.getSystemModeSet().setScreenLight(SavePower.getSystemScreenLight(this));
        // 设置的屏幕
        if (ReadSettings.getInstance().getLightMode() == SavePower.defaultMode) {
            SavePower.getInstance().updateState();
            SavePower.applyModeLight(this);
        } else {
            SavePower.setScreenLightNow(this, ReadSettings.getInstance().getScreenLightValue());
        }
    }

    /*
        Activity声明周期
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only app-controlled brightness changed regulator state on resume, so only that case
        // needs undoing.
        if (!ReadSettings.getInstance().isFollowSystemBrightness()) { // 非跟随系统设置
            BrightnessRegulator.resetState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        applyScreenOnPolicy();

    }
}

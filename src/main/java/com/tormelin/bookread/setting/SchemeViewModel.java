/*
 * Wraps the object returned by SettingSchemeHelper.SchemeLiveData.getInstance() in a ViewModel so
 * observers get it through getScheme.
 */
package com.tormelin.bookread.setting;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SchemeViewModel extends ViewModel {
    private MutableLiveData<SettingSchemeHelper.SchemeLiveData> scheme;

    public SchemeViewModel(){
        this.scheme = SettingSchemeHelper.SchemeLiveData.getInstance();
    }

    public MutableLiveData<SettingSchemeHelper.SchemeLiveData> getScheme() {
        return scheme;
    }
}

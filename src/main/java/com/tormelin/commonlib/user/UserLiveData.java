package com.tormelin.commonlib.user;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.tormelin.beandata.user.UserInfoData;

/**
 * The one process-wide live value of the signed-in user's profile. Every UserViewModel and
 * UserManager read and write this same instance, so a profile set on one screen is seen by all
 * observers.
 */
public class UserLiveData extends MutableLiveData<UserInfoData> {

    private static volatile UserLiveData instance;

    public static UserLiveData getInstance() {
        if (instance == null) {
            synchronized (UserLiveData.class) {
                if (instance == null) {
                    instance = new UserLiveData();
                }
            }
        }
        return instance;
    }

    private UserLiveData() {
    }

    /** Sets the value directly on the main thread, otherwise posts it. */
    public void update(UserInfoData data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(data);
        } else {
            postValue(data);
        }
    }
}

/*
 * Keeps the signed-in user's profile and tells registered listeners when it loads or changes. A
 * profile is looked up first in memory, then in UserLiveData, then in the account JSON kept by
 * PreferenceStore. fetchUserInfo pulls a fresh profile from the server and hands it to
 * saveUserInfo, which stores it in memory, in preferences and through AccountUtils before
 * notifying listeners. logout deletes the session file, drops the memory copy and clears the
 * stored session. All callers share the single instance and its fields.
 */
package com.tormelin.commonlib.user;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.account.AccountUtils;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.UiTasks;

import app.config3.ApiRequest;
import app.config3.ResultCodes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserManager {
    private static UserManager instance;

    private List<UserChangeListener> listeners = new ArrayList<>();
    private UserInfoData userInfo;
    /**
     * Set to false by the first saveUserInfo call that finds at least one listener, so
     * onUserInfoLoaded fires once per process; listeners added after that only ever get
     * onUserInfoChanged.
     */
    boolean firstNotify = true;

    private UserManager() {

    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void logout() {
        // The session file is deleted immediately.
        File sessionFile = new File(StorageUtils.basePath + File.separator + ".tIdConf/.init_" + AppConfig.productX + "_sid.cfg");
        // If the file under StorageUtils.basePath is not writable, the same relative path under
        // the storage directory is deleted instead; neither delete result is checked.
        if (sessionFile.canWrite()) {
            sessionFile.delete();
        } else {
            sessionFile = new File(StorageUtils.getStorageDir() + File.separator + ".tIdConf/.init_" + AppConfig.productX + "_sid.cfg");
            sessionFile.delete();
        }
        // Only the in-memory copy is dropped here, so the next getUserInfo still consults
        // UserLiveData and the "account" preference, which clearSession does not touch.
        userInfo = null;
        PreferenceStore.getInstance().clearSession();
        AccountUtils.clearAccount(AppContext.getContext());
    }

    public UserInfoData getUserInfo() {
        if (userInfo != null)
            return userInfo;

        // Whatever is found here or parsed below is cached in userInfo, so later calls return it
        // without another lookup.
        userInfo = UserLiveData.getInstance().getValue();
        if (userInfo != null)
            return userInfo;

        String account;
        // A failure reading preferences or an empty stored account leaves the result null; a JSON
        // parse error is swallowed the same way.
        try {
            account = PreferenceStore.getInstance().getAccount();
        } catch (Exception e) {
            account = null;
        }

        if (!TextUtils.isEmpty(account)) {
            try {
                userInfo = JSON.parseObject(account, UserInfoData.class);
            } catch (Throwable ex) {
            }
        }

        return userInfo;
    }

    public void refreshUserInfo() {
        // fetchUserInfo always starts on the main thread; from any other thread it is posted
        // through UiTasks, so this method returns before the request is made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            fetchUserInfo();
        } else {
            UiTasks.post(new Runnable() {
                @Override
                public void run() {
                    fetchUserInfo();
                }
            });
        }
    }

    public void fetchUserInfo() {
        // The request is forced past any cached response.
        String params = new ApiRequest().buildUrl(ResultCodes.userInfoCode);
        HttpHelper.Companion.getInstance()
                .newBuilder()
                .setResponseClass(UserInfoData.class)
                .setUrl(params)
                .setRequestCode(ResultCodes.userInfoCode)
                .setForceRefresh(Boolean.TRUE)
                .setCallback(new HttpCallback<BaseData<UserInfoData>>() {

                    @Override
                    public void onPulled(BaseData<UserInfoData> ndData) {
                        // A null body or any status other than SUCCESS is ignored without a
                        // message; only onError shows the no-network toast.
                        if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
                            try {
                                UserInfoData userInfo = ndData.get();
                                if (userInfo != null) {
                                    // Saving before posting means observers of UserLiveData see a
                                    // value that getUserInfo and the listeners already hold.
                                    saveUserInfo(userInfo);
                                    UserLiveData.getInstance().postValue(userInfo);
                                }
                            } catch (Throwable e) {
                                Logger.logException(e);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable throwable) {
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
                    }
                })
                .request();
    }

    /**
     * The list accepts duplicates and null; a listener added twice is called twice, and
     * removeListener drops one occurrence.
     */
    public void addListener(UserChangeListener listener) {
        this.listeners.add(listener);
    }

    public void saveUserInfo(UserInfoData userInfo) {
        boolean triggerUserChange = false;

        // A change is reported only when both the old and new profiles are non-null and their
        // userId values differ; the first save after start or logout, when the old value is null,
        // never counts as a change.
        if (this.userInfo != null && userInfo != null && this.userInfo.userId != userInfo.userId) {
            triggerUserChange = true;
        }

        this.userInfo = userInfo;

        // Serialisation or storage failures are swallowed, so the memory copy and AccountUtils may
        // hold a profile that preferences do not.
        try {
            String userData = null;
            userData = JSON.toJSONString(userInfo);
            PreferenceStore.getInstance().setAccount(userData);
        } catch (Throwable ex) {
        }

        AccountUtils.saveUser(AppContext.getContext(), userInfo);

        if (firstNotify && !this.listeners.isEmpty()) {
            firstNotify = false;
            for (UserChangeListener listener : listeners) {
                if (listener != null) {
                    listener.onUserInfoLoaded(userInfo);
                }
            }
        }

        // Runs after the load notice, so a first notified save that also switches users gives a
        // listener both callbacks, loaded first.
        if (triggerUserChange) {
            for (UserChangeListener listener : listeners) {
                if (listener != null) {
                    listener.onUserInfoChanged(userInfo);
                }
            }
        }
    }

    public void removeListener(UserChangeListener listener) {
        this.listeners.remove(listener);
    }

    public interface UserChangeListener {
        void onUserInfoLoaded(UserInfoData userInfo);

        void onUserInfoChanged(UserInfoData userInfo);
    }
}

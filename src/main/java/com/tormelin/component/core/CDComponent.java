package com.tormelin.component.core;

import android.app.Application;
import android.content.Context;

/**
 * Entry point of the CD components: holds the application and the shared
 * {@link CDComponentConfigs} (app ids, device and user fields) the components read. init fills in
 * the device fields; the user setters update the shared configs in place, so every component sees
 * the new values at once.
 */
public final class CDComponent {

    private static final CDComponent INSTANCE = new CDComponent();
    private static boolean debug;

    /**
     * The application context: the app's context (AppContext) when this class is first used, and
     * the application given to init once that runs.
     */
    public static Context context = com.tormelin.commonlib.AppContext.context;

    private Application application;
    private CDComponentConfigs configs = new CDComponentConfigs();
    private boolean initialized;

    private CDComponent() {
    }

    public static CDComponent getInstance() {
        return INSTANCE;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        CDComponentLog.enabled = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Stores the app and its configs and starts collecting device info (gaid in background). */
    public static void init(Application application, CDComponentConfigs configs) {
        INSTANCE.application = application;
        if (application != null) {
            context = application;
        }
        if (configs != null) {
            INSTANCE.configs = configs;
        }
        if (application != null) {
            INSTANCE.configs.collectDeviceInfo(application);
        }
        INSTANCE.initialized = true;
        CDComponentLog.d("init " + INSTANCE.configs);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application != null ? application : context;
    }

    public CDComponentConfigs getConfigs() {
        return configs;
    }

    public CDComponent setSendId(String sendId) {
        configs.setSendId(sendId);
        return this;
    }

    public CDComponent setUserId(String userId) {
        configs.setUserId(userId);
        return this;
    }

    public CDComponent setSid(String sid) {
        configs.setSid(sid);
        return this;
    }

    public CDComponent setUserHeadUrl(String url) {
        configs.setUserHeadUrl(url);
        return this;
    }

    public CDComponent setUserHeadFrameUrl(String url) {
        configs.setUserHeadFrameUrl(url);
        return this;
    }

    public CDComponent setUserNickname(String nickname) {
        configs.setUserNickname(nickname);
        return this;
    }

    public CDComponent setUserAccountName(String accountName) {
        configs.setUserAccountName(accountName);
        return this;
    }

    public CDComponent setLangId(int langId) {
        configs.setLangId(langId);
        return this;
    }

    public CDComponent setGuid(String guid) {
        configs.setGuid(guid);
        return this;
    }

    public CDComponent setXguid(String xguid) {
        configs.setXguid(xguid);
        return this;
    }
}

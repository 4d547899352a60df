/*
 * Gathers app-level facts into a string map for reporting. load() reads the version name and code,
 * package, process and app name through AppInfoUtils, using the Application held by ReportAgent,
 * and writes fixed values for the remaining built-in keys. The public setters add caller-supplied
 * fields such as user, channel or language. Each write goes through setKeyValue.
 */
package com.tormelin.shennong.bean;

import android.app.Application;
import android.text.TextUtils;

import com.tormelin.shennong.ReportAgent;
import com.tormelin.shennong.utils.AppInfoUtils;

import java.util.HashMap;
import java.util.Map;

/*
记录App使用的数据
 */
public class AppInfo {
    /**
     * 数据缓存
     */
    private Map<String, String> dataMap = new HashMap<>();

    /**
     * An empty or null key is ignored. A null or empty value is stored as "", so the map never
     * holds null values. Writing a key again replaces its earlier value.
     */
    private void setKeyValue(String key, String val) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(val)) {
            val = "";
        }

        dataMap.put(key, val);
    }

    /**
     * 获取附加的业务数据
     *
     * @return map对象
     */
    public Map<String, String> getDatas() {
        // Returns the backing map itself. Later setter calls show up in a map fetched earlier, and
        // any change a caller makes writes into this object.
        return dataMap;
    }

    /**
     * App主要的数据
     */
    public void load() {
        // Every value below comes from whatever Application ReportAgent's singleton returns at the
        // time load() runs.
        Application application = ReportAgent.getInstance().getApplication();

        //--0.版本信息
        setVersion(AppInfoUtils.getAppVersionName(application));
        setVersionCode(AppInfoUtils.getVersionCode(application));

        //--0.进程信息
        setPkgName(AppInfoUtils.getPackageName(application));
        setProcessName(AppInfoUtils.getProcessName(application));
        // Concatenating "" turns the result into a String. A null result becomes the text "null",
        // which is stored as is, since it is not empty.
        setName(AppInfoUtils.getAppName(application) + "");

        //--0.其他参数
        setMt("4");
        setNpthName("APMLine");
        setNpthVersion("0.0.2");
    }

    /**
     * 0.定制商标识
     *
     * @param appId 定制商ID
     */
    public void setAppId(String appId) {
        setKeyValue("appId", appId);
    }

    /**
     * 0.渠道 渠道唯一标识
     *
     * @param channel
     */
    public void setChannel(String channel) {
        setKeyValue("channel", channel);
    }

    /**
     * 0.corever
     *
     * @param corever
     */
    public void setCorever(String corever) {
        setKeyValue("corever", corever);
    }

    /**
     * 0.APP是否在后台
     *
     * @param isBackground
     */
    public void setIsBackground(String isBackground) {
        // Stored as the caller's text, with no conversion. A null argument becomes "".
        setKeyValue("isBackground", isBackground);
    }

    /**
     * 0.系统语言
     *
     * @param language
     */
    public void setLanguage(String language) {
        setKeyValue("language", language);
    }

    /**
     * 0.平台id
     *
     * @param mt
     */
    public void setMt(String mt) {
        setKeyValue("mt", mt);
    }

    /**
     * 0.App的名称
     *
     * @param name
     */
    public void setName(String name) {
        setKeyValue("name", name);
    }

    /**
     * 0.意外日志名称
     *
     * @param npthName
     */
    public void setNpthName(String npthName) {
        setKeyValue("npthName", npthName);
    }

    /**
     * 0.意外日志版本
     *
     * @param npthVersion
     */
    public void setNpthVersion(String npthVersion) {
        setKeyValue("npthVersion", npthVersion);
    }

    /**
     * 0.应用包名
     *
     * @param pkgName
     */
    public void setPkgName(String pkgName) {
        setKeyValue("pkgName", pkgName);
    }

    /**
     * 0.进程名称
     *
     * @param processName
     */
    public void setProcessName(String processName) {
        setKeyValue("processName", processName);
    }

    /**
     * 0.用户id
     *
     * @param userId
     */
    public void setUserId(String userId) {
        setKeyValue("userId", userId);
    }

    /**
     * 0.版本名
     *
     * @param version
     */
    public void setVersion(String version) {
        setKeyValue("version", version);
    }

    /**
     * 0.版本号
     *
     * @param versionCode
     */
    public void setVersionCode(String versionCode) {
        // Takes the version code already as text; load() passes AppInfoUtils' result straight
        // through.
        setKeyValue("versionCode", versionCode);
    }


}

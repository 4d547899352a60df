/*
 * Wraps the "config" SharedPreferences file behind a lazily created singleton with typed getters
 * and setters for app flags, history lists and per-day counters. Several values are packed into
 * plain strings: histories and ad ids as comma-separated lists, and daily counters as "date,count"
 * with the date in yyyy-MM-dd form. The static getUuid and getXguid keep device ids in a separate
 * "setting" file and cache them in static fields. Session data is split between this file and a
 * "changdu_setting" file, which getAutoLoginSession reads and clearSession clears together. Writes
 * use apply, except setUuid, which commits.
 */
package com.tormelin.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.commonlib.AppContext;

import app.preferences.PrefsHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PreferenceStore {

    private static final String PREFS_FILE = "config";

    // 会话信息键名
    private String sessionKey = "user_session";
    // 历史记录键名
    private String historyKey = "history";
    // 首次安装标识键名
    private String firstInstallKey = "first_install";
    // 用户性别键名
    private String genderKey = "gender";
    // 书架显示标识键名
    private String showShelfKey = "show_shelf";
    // 商店显示标识键名
    private String showStoreKey = "show_store";
    // 发现页显示标识键名
    private String showFinderKey = "show_finder";
    // 个人中心显示标识键名
    private String showMineKey = "show_mine";
    // 商店页索引键名
    private String shelfIndexKey = "show_store_index";
    // 搜索页显示标识键名
    private String showSearchKey = "show_search";
    // 签到记录键名
    private String signTimeKey = "sign_time";
    // 广告弹窗记录键名
    private String adPopTimeKey = "ad_pop_time";
    // 广告弹窗ID记录键名
    private String adPopIdTimeKey = "ad_pop_id_time";
    // 推送数据键名
    private String pushDataKey = "push_data";
    // 深度链接数据键名
    private String dpLinkDataKey = "dp_link_data";
    // 账户信息键名
    private String accountKey = "account";
    // 优惠券最大值键名
    private String couponMaxKey = "coupon_max";
    // 优惠券日期键名
    private String couponDateKey = "coupon_date";
    // 搜索历史键名
    private String searchHistoryKey = "HideSmsQuickTip";
    // 积分领取日期键名
    private String creditDayKey = "creit_day";
    // 来自消息标识键名
    private String fromMessageKey = "from_message";
    // Uri键名
    private String changduUriKey = "changdu_uri";

    /**
     * Public and static so callers can pass the key directly, for example to hasKey or getInt.
     */
    public static String appOpenCountKey = "app_open_count";

    private SharedPreferences prefs;

    private static String uuidCache;

    private static PreferenceStore instance;

    /**
     * Lookup order is the static cache, then "autoUUID" in the "setting" file, then the IMSI from
     * DeviceIds, then generateDeviceId. A value read back from preferences is returned without
     * filling the cache, so each such call reads the file again; only a newly obtained id goes
     * through setUuid.
     */
    public static String getUuid() {
        if (!TextUtils.isEmpty(uuidCache))
            return uuidCache;

        String uuid = PrefsHolder.store.getPrefs("setting", 0).getString("autoUUID", null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = DeviceIds.getImsi(AppContext.applicationContext);
            // An empty IMSI, or one equal to any of these placeholder values ignoring case, is
            // replaced by a generated device id.
            if (TextUtils.isEmpty(uuid) || uuid.compareToIgnoreCase("00000000") == 0
                    || uuid.compareToIgnoreCase("000000000000000") == 0
                    || uuid.compareToIgnoreCase("Unknown") == 0
                    || uuid.compareToIgnoreCase("0") == 0) {
                uuid = generateDeviceId();
            }
            // Nothing is stored when the generated id is empty too, so the next call repeats the
            // whole lookup.
            if (!TextUtils.isEmpty(uuid)) {
                setUuid(uuid);
            }
        }
        return uuid;
    }

    public static void setUuid(String value) {
        uuidCache = value;

        SharedPreferences.Editor editor = PrefsHolder.store.getPrefs("setting", 0).edit();
        editor.putString("autoUUID", value);
        // commit writes synchronously, so the id is on disk before getUuid returns it.
        editor.commit();
    }

    public static String generateDeviceId() {
        return DeviceIds.getDeviceId();
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(AppContext.getContext());
        }
        return instance;
    }

    /**
     * The context argument is not used; the file comes from PrefsHolder.store.
     */
    private PreferenceStore(Context context) {
        prefs = PrefsHolder.store.getPrefs(PREFS_FILE, 0);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String getAccount() {
        return prefs.getString(accountKey, "");
    }

    public String getAutoLoginSession() {
        // session always starts empty, so the outer check always passes: the "config" value wins,
        // otherwise "AutoLoginSession" from the "changdu_setting" file is used, and "" is returned
        // when both are empty or missing.
        String session = "";
        if (TextUtils.isEmpty(session)) {
            session = prefs.getString(sessionKey, "");
            if (TextUtils.isEmpty(session)) {
                SharedPreferences sp = PrefsHolder.store.getPrefs("changdu_setting", 0);
                session = sp.getString("AutoLoginSession", null);
            }
            if (!TextUtils.isEmpty(session)) {
                return session;
            }
        }
        return "";
    }

    public boolean hasProcessedLink() {
        return prefs.getBoolean("hasProcessLink", false);
    }

    public boolean hasRequestedInstall() {
        return prefs.getBoolean("has_request_install", false);
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public boolean isInSearchHistory(String str) {
        String history = getSearchHistory();
        // The stored string is split on commas and matched by whole entry, so "ab" does not match
        // a stored "abc".
        List<String> historyList = new ArrayList<>(Arrays.asList(history.split(",")));
        if (historyList.contains(str))
            return true;
        return false;
    }

    public boolean isCreditDayToday() {
        String creitDay = prefs.getString(creditDayKey, "");
        if (!TextUtils.isEmpty(creitDay)) {
            // Uses the same pattern and locale as setCreditDay, so the stored day compares equal
            // only on the calendar day it was written.
            String format = new SimpleDateFormat("yyyy-MM-dd", LocaleUtil.getLocale(AppContext.applicationContext)).format(Calendar.getInstance().getTime());

            if (format.equalsIgnoreCase(creitDay))
                return true;
        }
        return false;
    }

    public boolean isShowFinder() {
        return prefs.getBoolean(showFinderKey, false);
    }

    public boolean isFirstInstall() {
        return prefs.getBoolean(firstInstallKey, true);
    }

    public boolean isShowMine() {
        return prefs.getBoolean(showMineKey, false);
    }

    public boolean isCouponDateToday() {
        boolean situation = false;
        // Uses the default locale, as setCouponDate does; the stored text must equal today's date
        // text to count.
        String current = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String couponDate = prefs.getString(couponDateKey, "");
        if (current.equalsIgnoreCase(couponDate))
            return true;
        return situation;
    }

    public boolean isShowSearch() {
        return prefs.getBoolean(showSearchKey, false);
    }

    public boolean isShowShelf() {
        return prefs.getBoolean(showShelfKey, false);
    }

    public boolean isShowStore() {
        return prefs.getBoolean(showStoreKey, false);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setChangduUri(String uri) {
        prefs.edit().putString(changduUriKey, uri).apply();
    }

    public void setDpLinkData(String encode) {
        prefs.edit().putString(dpLinkDataKey, encode).apply();
    }

    public void putInt(String keyLastVersion, int newVersionCode) {
        prefs.edit().putInt(keyLastVersion, newVersionCode).apply();
    }

    public void setNdAction(String action) {
        prefs.edit().putString("nd_action", action).apply();
    }

    public void setPushOb(String pushtitle, String pushtext, String sensorsdata) {
        JSONObject ob = new JSONObject();
        try {
            ob.put("push_title", pushtitle);
            ob.put("push_text", pushtext);
            ob.put("sensorsdata", sensorsdata);
        } catch (Throwable e) {
            AnalyticsFacade.reportException(e);
        }
        prefs.edit().putString("push_ob", ob.toString()).apply();
    }

    public void setPushData(Object pushMessage) {
        prefs.edit().putString(pushDataKey, JSON.toJSONString(pushMessage)).apply();
    }

    public void incrementAdPopCount() {
        String current = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String adTime = prefs.getString(adPopTimeKey, "");
        // The value has the form "yyyy-MM-dd,count". A missing value or one from another day
        // restarts at 1; today's value ending ",2" becomes one ending ",3". A non-numeric count
        // makes Integer.parseInt throw.
        if (TextUtils.isEmpty(adTime) || !adTime.contains(current)) {
            adTime = current + ",1";
        } else {
            String[] split = adTime.split(",");
            if (split.length > 1) {
                int count = Integer.parseInt(split[1]);
                adTime = current + "," + (count + 1);
            } else {
                adTime = current + ",1";
            }
        }
        prefs.edit().putString(adPopTimeKey, adTime).apply();
    }

    public void recordAdPopId(long id) {
        // Entries have the form "yyyy-MM-dd-id" and are appended to a comma-separated list that
        // only clearAdPopIds empties, so entries from earlier days stay in it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-");
        String time = sdf.format(new Date(System.currentTimeMillis())) + id;

        String adTime = prefs.getString(adPopIdTimeKey, "");
        if (!TextUtils.isEmpty(adTime)) {
            adTime = adTime + "," + time;
        } else {
            adTime = time;
        }
        prefs.edit().putString(adPopIdTimeKey, adTime).apply();
    }

    public void setAppOpenCount(int value) {
        prefs.edit().putInt(appOpenCountKey, value).apply();
    }

    public void addSearchHistory(String str) {
        // Line breaks become spaces and the ends are trimmed, so a search typed across lines is
        // stored as one entry.
        str = str.replace("\n", " ").trim().replace("\r", " ").trim();
        String history = getSearchHistory();
        List<String> listHistory = new ArrayList<>(Arrays.asList(history.split(",")));
        // A term already present is left where it is, so the order records first use, not latest.
        if (listHistory.contains(str)) {
            return;
        }

        StringBuffer sb = new StringBuffer();
        // Empty pieces, including the single "" that splitting an empty history yields, are
        // dropped; the new term always goes last.
        for (String s : listHistory) {
            if (!TextUtils.isEmpty(s)) {
                sb.append(s);
                sb.append(",");
            }
        }
        sb.append(str);
        prefs.edit().putString(searchHistoryKey, sb.toString()).apply();
    }

    public void setCouponDate() {
        String current = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        prefs.edit().putString(couponDateKey, current).apply();
    }

    public void addHistory(String str) {
        str = str.replace("\n", " ").trim().replace("\r", " ").trim();
        String history = getHistory();
        List<String> listHistory = new ArrayList<>(Arrays.asList(history.split(",")));
        // Unlike addSearchHistory, a repeated entry is removed and re-added at the end, so the
        // list runs from oldest to newest use; for "a,b,c", adding "a" gives "b,c,a".
        if (listHistory.contains(str)) {
            listHistory.remove(str);
        }

        StringBuffer sb = new StringBuffer();
        for (String s : listHistory) {
            if (!TextUtils.isEmpty(s)) {
                sb.append(s);
                sb.append(",");
            }
        }
        sb.append(str);
        prefs.edit().putString(historyKey, sb.toString()).apply();
    }

    public void setCouponMax(int couponId) {
        prefs.edit().putInt(couponMaxKey, couponId).apply();
    }

    public void clearAdPopIds() {
        prefs.edit().putString(adPopIdTimeKey, "").apply();
    }

    public void setCreditDay() {
        String format = new SimpleDateFormat("yyyy-MM-dd", LocaleUtil.getLocale(AppContext.applicationContext)).format(Calendar.getInstance().getTime());
        prefs.edit().putString(creditDayKey, format).apply();
    }

    public void removePushOb() {
        prefs.edit().remove("push_ob").apply();
    }

    public void setShowFinder(boolean show) {
        prefs.edit().putBoolean(showFinderKey, show).apply();
    }

    public void clearHistory() {
        prefs.edit().putString(historyKey, "").apply();
    }

    public void setNotFirstInstall() {
        prefs.edit().putBoolean(firstInstallKey, false).apply();
    }

    public void clearSession() {
        prefs.edit().putString(sessionKey, "").apply();
        // The session is blanked in "config" and removed from "changdu_setting", so
        // getAutoLoginSession returns "" afterwards; "session_id" and the account JSON are left in
        // place.
        PrefsHolder.store.getPrefs("changdu_setting", 0).edit().remove("AutoLoginSession").apply();
    }

    public void markFromMessage() {
        setFromMessage(true);
    }

    /**
     * Read-and-clear: returns true once after markFromMessage, then false until the flag is set
     * again.
     */
    public boolean consumeFromMessage() {
        boolean fromMsg = prefs.getBoolean(fromMessageKey, false);
        if (fromMsg)
            setFromMessage(false);
        return fromMsg;
    }

    public void setFromMessage(boolean fromMessage) {
        prefs.edit().putBoolean(fromMessageKey, fromMessage).apply();
    }

    /**
     * Returns 1 or 0 instead of a boolean. Matching is by whole entry, so id 4 does not match a
     * stored "...-42".
     */
    public int isAdPopIdToday(long id) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-");
        // Built the same way as in recordAdPopId, so only ids recorded on the current day match.
        String idKey = sdf.format(new Date(System.currentTimeMillis())) + id;

        String adTime = prefs.getString(adPopIdTimeKey, "");
        if (Arrays.asList(adTime.split(",")).contains(idKey)) {
            return 1;
        }
        return 0;
    }

    public void setGender(int gender) {
        prefs.edit().putInt(genderKey, gender).apply();
    }

    // 获取今天广告弹出次数
    public int getAdPopCountToday() {
        String current = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String adTime = prefs.getString(adPopTimeKey, "");
        if (TextUtils.isEmpty(adTime)) return 0;

        // The day check uses contains on the whole stored value, and the count comes from the
        // second comma-separated field; a value from another day gives 0.
        if (adTime.contains(current)) {
            String[] split = adTime.split(",");

            if (split.length > 1) {
                return Integer.parseInt(split[1]);
            }
        }
        return 0;
    }

    public void setHasRequestInstall() {
        prefs.edit().putBoolean("has_request_install", true).apply();
    }

    public int getAppOpenCount() {
        return prefs.getInt(appOpenCountKey, 0);
    }

    public void setNotificationPopTime() {
        prefs.edit().putLong("notification_pop_time", System.currentTimeMillis()).apply();
    }

    public String getChangduUri() {
        return prefs.getString(changduUriKey, "");
    }

    public void setShowMine(boolean show) {
        prefs.edit().putBoolean(showMineKey, show).apply();
    }

    public int getCouponMax() {
        return prefs.getInt(couponMaxKey, 0);
    }

    public void setHasProcessLink() {
        prefs.edit().putBoolean("hasProcessLink", true).apply();
    }

    public String getDpLinkData() {
        return prefs.getString(dpLinkDataKey, "");
    }

    public void setShowSearch(boolean show) {
        prefs.edit().putBoolean(showSearchKey, show).apply();
    }

    public int getGender() {
        // -1 means no gender has been stored.
        return prefs.getInt(genderKey, -1);
    }

    public void setShowShelf(boolean show) {
        prefs.edit().putBoolean(showShelfKey, show).apply();
    }

    public String getHistory() {
        return prefs.getString(historyKey, "");
    }

    // 增加签到次数
    public void incrementSignCount() {
        String current = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String signTime = prefs.getString(signTimeKey, "");
        // Same "yyyy-MM-dd,count" scheme as incrementAdPopCount: restarts at 1 on a new day,
        // otherwise adds one to the stored count.
        if (TextUtils.isEmpty(signTime) || !signTime.contains(current)) {
            signTime = current + ",1";
        } else {
            String[] split = signTime.split(",");
            if (split.length > 1) {
                int count = Integer.parseInt(split[1]);
                signTime = current + "," + (count + 1);
            } else {
                signTime = current + ",1";
            }
        }
        prefs.edit().putString(signTimeKey, signTime).apply();
    }

    public void setShelfIndex(int shelfIndex) {
        prefs.edit().putInt(shelfIndexKey, shelfIndex).apply();
    }

    public long getNotificationPopTime() {
        return prefs.getLong("notification_pop_time", 0);
    }

    public void setShowStore(boolean show) {
        prefs.edit().putBoolean(showStoreKey, show).apply();
    }

    public int getInt(String keyLastVersion) {
        return prefs.getInt(keyLastVersion, 0);
    }

    public void setAccount(String account) {
        prefs.edit().putString(accountKey, account).apply();
    }

    public String getNdAction() {
        return prefs.getString("nd_action", "");
    }

    public void setSession(String session) {
        prefs.edit().putString(sessionKey, session).apply();
    }

    public String getPushOb() {
        return prefs.getString("push_ob", "");
    }

    public String popPushData() {
        String stored = prefs.getString(pushDataKey, "");
        // The value is replaced with "" rather than removed, so hasKey still reports the key and a
        // second call returns "".
        prefs.edit().putString(pushDataKey, "").apply();
        return stored;
    }

    public String getSearchHistory() {
        return prefs.getString(searchHistoryKey, "");
    }

    // 获取今天已签到次数
    public int getSignCountToday() {
        String current = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String signTime = prefs.getString(signTimeKey, "");
        if (TextUtils.isEmpty(signTime)) return 0;
        if (signTime.contains(current)) {
            String[] split = signTime.split(",");

            if (split.length > 1) {
                return Integer.parseInt(split[1]);
            }
        }
        return 0;
    }

    public int getShelfIndex() {
        // -1 means no index has been stored.
        return prefs.getInt(shelfIndexKey, -1);
    }

    public String getStringValue(String key) {
        return getStringOrDefault(key, "");
    }

    // ---- names other callers use ----

    private static String xguidCache;

    /**
     * A random id made once per install and kept in the "setting" preferences (sent as the
     * xguid request parameter).
     */
    public static synchronized String getXguid() {
        if (!TextUtils.isEmpty(xguidCache)) {
            return xguidCache;
        }
        SharedPreferences setting = PrefsHolder.store.getPrefs("setting", 0);
        String xguid = setting.getString("xguid", null);
        if (TextUtils.isEmpty(xguid)) {
            // A random UUID with its dashes removed gives 32 hex characters; it is cached in
            // memory afterwards, and the class lock keeps two threads from generating ids at once.
            xguid = java.util.UUID.randomUUID().toString().replace("-", "");
            setting.edit().putString("xguid", xguid).apply();
        }
        xguidCache = xguid;
        return xguid;
    }

    /** True until setNotFirstInstall is called. */
    public boolean isNewInstall() {
        return isFirstInstall();
    }

    /** The coupon action is shown once a day: disabled once setCouponDate was called today. */
    public boolean isCouponActionDisabled() {
        return isCouponDateToday();
    }

    public int getCouponMaxId() {
        return getCouponMax();
    }

    /** The login session id from the server; stored as text. */
    public void setSessionId(int sessionId) {
        // Kept under "session_id", apart from the "user_session" key that setSession and
        // clearSession use; clearSession leaves it in place.
        prefs.edit().putString("session_id", String.valueOf(sessionId)).apply();
    }

    public String getSessionId() {
        return prefs.getString("session_id", "");
    }
}

/*
 * Every report method packs its arguments into a properties object and passes it to track. track
 * merges a locked snapshot of the common properties with it, adds the name, time and distinct id,
 * and queues the body for upload on the shared pool. ensureProperties fills the common set from
 * CDComponent's configs, so it must run again for later config changes to show up. Without a
 * server URL, events are built and optionally logged but never sent.
 */
package com.tormelin.component.analytics.sa;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tormelin.component.core.CDComponent;
import com.tormelin.component.core.CDComponentConfigs;
import com.tormelin.component.core.CDComponentLog;
import com.tormelin.component.core.service.AnalyticsSaService;
import com.tormelin.component.core.util.CDComponentUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Event tracking over HTTP: each event is one JSON object
 * {"event", "time", "distinct_id", "properties": {common properties + the event's own}} POSTed
 * to the server URL on a background thread. The common properties come from the shared
 * {@link CDComponentConfigs} and are refreshed by {@link #ensureProperties()}. Failed uploads are
 * logged and dropped.
 */
public class AnalyticsSaServiceImpl implements AnalyticsSaService {

    private static final String TAG = "AnalyticsSa";
    private static final String PREFS = "cdAnalyticsSa";

    /**
     * Bit flags meant to be ORed together, e.g. START | CLICK = 1 | 4 = 5; this class only stores
     * and returns the combined value.
     */
    public static final int AUTO_TRACK_START = 1;
    public static final int AUTO_TRACK_END = 2;
    public static final int AUTO_TRACK_CLICK = 4;
    public static final int AUTO_TRACK_VIEW_SCREEN = 8;

    /**
     * When true, track writes every built event to logcat before upload, even when no server URL
     * is set.
     */
    private boolean enableLog;
    private String serverUrl;
    private int autoTrackEventType;
    private Context context;
    /**
     * Shared by ensureProperties and track and used as their lock; keys are only added or
     * overwritten, never removed.
     */
    private final JSONObject commonProperties = new JSONObject();

    @Override
    public void init(Context context) {
        // A null context leaves any earlier one in place; keeping the application context means
        // the service holds no Activity.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    @Override
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public void setAutoTrackEventType(int types) {
        autoTrackEventType = types;
    }

    public int getAutoTrackEventType() {
        return autoTrackEventType;
    }

    @Override
    public void initSa(Application application) {
        // ensureProperties reads CDComponent's current configs, so fields set there later stay
        // stale until it is called again.
        init(application);
        ensureProperties();
    }

    @Override
    public void reportEvent(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    @Override
    public void reportEvent(String eventName, Map<String, Object> properties) {
        // Null map values end up as JSON null through put rather than dropping the key.
        JSONObject json = new JSONObject();
        if (properties != null) {
            for (Map.Entry<String, Object> e : properties.entrySet()) {
                put(json, e.getKey(), e.getValue());
            }
        }
        track(eventName, json);
    }

    /** Reported once per install: the first call sets a flag and later calls do nothing. */
    @Override
    public void reportInstallation() {
        SharedPreferences prefs = prefs();
        // Without any context nothing is recorded or sent, so a later call, once a context exists,
        // can still report.
        if (prefs == null || prefs.getBoolean("installed", false)) {
            return;
        }
        prefs.edit().putBoolean("installed", true).apply();
        track("AppInstall", new JSONObject());
    }

    @Override
    public void reportLaunch() {
        track("AppStart", new JSONObject());
    }

    @Override
    public void reportLogin(String loginType) {
        JSONObject json = new JSONObject();
        put(json, "login_type", loginType);
        track("Login", json);
    }

    @Override
    public void reportCDClick(String clickUrl) {
        JSONObject json = new JSONObject();
        put(json, "click_url", clickUrl);
        track("CDClick", json);
    }

    @Override
    public void reportCDClickPosition(long fxAId) {
        JSONObject json = new JSONObject();
        // Sent as a JSON number, whereas reportCDExposure sends fx_a_id as a string even for its
        // long overload.
        put(json, "fx_a_id", fxAId);
        track("CDClickPosition", json);
    }

    @Override
    public void reportCDExposure(long fxAId, ArrayList<String> otherKeys) {
        reportCDExposure(String.valueOf(fxAId), otherKeys);
    }

    @Override
    public void reportCDExposure(String fxAId, ArrayList<String> otherKeys) {
        JSONObject json = new JSONObject();
        put(json, "fx_a_id", fxAId);
        if (otherKeys != null && !otherKeys.isEmpty()) {
            put(json, "other_keys", new JSONArray(otherKeys));
        }
        track("CDExposure", json);
    }

    @Override
    public void reportCDTiming(long takeTime, int index, long totalTakeTime, HashMap otherValues) {
        JSONObject json = new JSONObject();
        put(json, "take_time", takeTime);
        put(json, "index", index);
        put(json, "total_take_time", totalTakeTime);
        // Extra entries are put after the three fixed fields, so a key named index or take_time
        // replaces them; keys become strings through String.valueOf.
        if (otherValues != null) {
            for (Object key : otherValues.keySet()) {
                put(json, String.valueOf(key), otherValues.get(key));
            }
        }
        track("CDTiming", json);
    }

    @Override
    public void reportUpgrade(String oldVersionName, String oldVersionCode, String newVersionName, String newVersionCode) {
        JSONObject json = new JSONObject();
        put(json, "old_version_name", oldVersionName);
        put(json, "old_version_code", oldVersionCode);
        put(json, "new_version_name", newVersionName);
        put(json, "new_version_code", newVersionCode);
        track("AppUpgrade", json);
    }

    @Override
    public void ensureProperties() {
        CDComponentConfigs c = CDComponent.getInstance().getConfigs();
        // The lock keeps track from copying a half-updated set; a null config field is stored as
        // JSON null, so its key stays present.
        synchronized (commonProperties) {
            put(commonProperties, "app_id", c.appId);
            put(commonProperties, "product_id", c.appProductId);
            put(commonProperties, "x", c.productX);
            put(commonProperties, "core_version", c.coreVersion);
            put(commonProperties, "mt", c.mtCode);
            put(commonProperties, "lang_id", c.langId);
            put(commonProperties, "channel", c.channel);
            put(commonProperties, "guid", c.guid);
            put(commonProperties, "xguid", c.xguid);
            put(commonProperties, "user_id", c.userId);
            put(commonProperties, "account", c.userAccountName);
            put(commonProperties, "app_version", c.appVersion);
            put(commonProperties, "app_version_code", c.appVersionCode);
            put(commonProperties, "os_version", c.osVersion);
            put(commonProperties, "device_model", c.deviceModel);
            put(commonProperties, "screen_width", c.screenWidth);
            put(commonProperties, "screen_height", c.screenHeight);
            put(commonProperties, "android_id", c.androidId);
            put(commonProperties, "gaid", c.gaid);
            put(commonProperties, "send_id", c.sendId);
        }
    }

    @Override
    public void reportAppClientBiz(String propertyValue, String appValue, String sendId, String token, String origin, HashMap<String, Object> map) {
        JSONObject json = new JSONObject();
        put(json, "property_value", propertyValue);
        put(json, "app_value", appValue);
        put(json, "send_id", sendId);
        put(json, "token", token);
        put(json, "origin", origin);
        // Map entries go in after the five named fields and can replace them, e.g. a map key token
        // overrides the token argument.
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                put(json, e.getKey(), e.getValue());
            }
        }
        track("AppClientBiz", json);
    }

    private void track(String eventName, JSONObject properties) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        final JSONObject event = new JSONObject();
        JSONObject all = new JSONObject();
        // Copying under the lock gives a consistent snapshot while ensureProperties may be writing
        // from another thread.
        synchronized (commonProperties) {
            copy(commonProperties, all);
        }
        if (properties != null) {
            // Copied after the common properties, so the event's own keys win:
            // reportAppClientBiz's send_id replaces the common send_id.
            copy(properties, all);
        }
        put(event, "event", eventName);
        put(event, "time", System.currentTimeMillis());
        // Computed per event, so a user id set after login changes distinct_id from the next event
        // on.
        put(event, "distinct_id", distinctId());
        put(event, "properties", all);
        if (enableLog) {
            Log.d(TAG, event.toString());
        }
        // Read once into a local so the checked URL is the one uploaded to; with no URL the event
        // ends here, after the optional log.
        final String url = serverUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The event is not changed after this point, so serialising it on the pool thread sees the
        // finished object.
        CDComponentUtil.executor().execute(new Runnable() {
            @Override
            public void run() {
                upload(url, event.toString());
            }
        });
    }

    private void upload(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and reading; a stalled server holds one of the
            // pool's two threads meanwhile.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            // Waits for the server's reply; the body is never read, and any status outside 200–299
            // is only logged.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                CDComponentLog.e(TAG, "upload failed, http " + code);
            }
        } catch (Exception e) {
            // Network and URL errors, including a malformed serverUrl, are logged and the event is
            // lost; there is no retry.
            CDComponentLog.e(TAG, "upload failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The user id once signed in, else a random id kept for this install. */
    private String distinctId() {
        // Signed-in users are identified by their user id; anonymous ones share one UUID per
        // install across all their events.
        String userId = CDComponent.getInstance().getConfigs().userId;
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return "";
        }
        String id = prefs.getString("anonymous_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("anonymous_id", id).apply();
        }
        return id;
    }

    private SharedPreferences prefs() {
        // Falls back to CDComponent's context so prefs work even if init was never given a
        // context.
        Context c = context != null ? context : CDComponent.getInstance().getContext();
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void copy(JSONObject from, JSONObject to) {
        // Keys already in to are overwritten, which is what lets event properties override common
        // ones.
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(to, key, from.opt(key));
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        // A null key is skipped; a null value becomes JSONObject.NULL because JSONObject.put with
        // null would remove the key instead.
        if (key == null) {
            return;
        }
        try {
            json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException ignored) {
            // non-finite numbers only
        }
    }
}

/*
 * Process-wide singleton that gathers app and device details, builds JSON report strings from
 * them, and forwards tracked events to a registered callback. Configuration comes through
 * chainable setters, mostly into the AppInfo and SysInfo holders; initialize loads both holders
 * and marks the agent ready. Every report begins with buildBaseInfo: the session id, current
 * battery state, and the sys and app maps. track sends an event straight away when the callback
 * says it is ready; otherwise it queues the event and sends the whole queue after the next event
 * that goes through.
 */
package com.tormelin.shennong;

import android.app.Application;

import com.tormelin.shennong.bean.AppInfo;
import com.tormelin.shennong.bean.ReportData;
import com.tormelin.shennong.bean.SysInfo;
import com.tormelin.shennong.trace.IReportCallback;
import com.tormelin.shennong.utils.AppInfoUtils;
import com.tormelin.shennong.utils.DeviceUtils;
import com.tormelin.shennong.utils.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ReportAgent {
    /**
     * These three strings are only read by describeTrackers.
     */
    private String ads;
    private String hooker;
    private String canary;

    private AppInfo appInfo;
    private String sessionId;
    private SysInfo sysInfo;
    /**
     * Volatile and set last in initialize, so a thread that reads true also sees the loaded sys
     * and app info.
     */
    private volatile boolean initialized = false;
    private boolean debug = false;
    private boolean emulator = false;
    private boolean sdkEnabled = false;
    private boolean collectEnabled = true;
    private boolean autoReport = false ;
    /**
     * A CopyOnWriteArrayList, so the flush loop in track iterates over a snapshot and an add from
     * another thread does not throw ConcurrentModificationException.
     */
    private List<ReportData> pendingReports = null;
    /**
     * batchSize, maxPending and intervalSize are stored here and exposed through getters; nothing
     * in this class reads them itself.
     */
    private int batchSize = 50;
    private int maxPending = 500;
    private int intervalSize = 40;
    private static final String TYPE_START = "start";
    private static final String TYPE_COLLECT = "collect";
    private IReportCallback reportCallback;
    private String appKey;
    private Application application;
    /**
     * The holder class is loaded on the first getInstance call, so the singleton is created lazily
     * and only once.
     */
    private static class InstanceHolder {
        public static ReportAgent instance = new ReportAgent();
    }

    public static ReportAgent getInstance() {
        return InstanceHolder.instance;
    }

    private ReportAgent() {
        // A new random id for each process, sent with every report.
        sessionId = UUID.randomUUID().toString();
        appInfo = new AppInfo();
        sysInfo = new SysInfo();
        pendingReports = new CopyOnWriteArrayList<>();
    }

    public boolean isSdkEnabled() {
        return sdkEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEmulator() {
        return emulator;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Copies each entry into a JSONObject. A null map or a failing put is caught, so the result
     * may be empty or partly filled rather than an exception.
     */
    public static JSONObject mapToJson(Map<String, String> datas) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : datas.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                json.put(key, value);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public void setCanary(String canary) {
        this.canary = canary;
    }

    public void setHooker(String hooker) {
        this.hooker = hooker;
    }

    public ReportAgent setAppId(String appId) {
        appInfo.setAppId(appId);
        return this;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public ReportAgent setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReportAgent setChannel(String channel) {
        appInfo.setChannel(channel);
        return this;
    }

    public ReportAgent setCoreVersion(String corever) {
        appInfo.setCorever(corever);
        return this;
    }

    public ReportAgent setDeviceId(String deviceId) {
        sysInfo.setDeviceId(deviceId);
        return this;
    }

    public ReportAgent setIntervalSize(int intervalSize){
        this.intervalSize = intervalSize;
        return this;
    }

    public void setBackground(boolean isBackground){
        // Stored as the string "1" for background and "0" for foreground.
        appInfo.setIsBackground(isBackground?"1":"0");
    }

    public ReportAgent setDebug(boolean debug) {
        this.debug = debug;
        LogUtil.setIsDebug(debug);
        return this;
    }

    public ReportAgent setSdkEnabled(boolean sdkEnabled) {
        this.sdkEnabled = sdkEnabled;
        return this;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public ReportAgent setLanguage(String language) {
        appInfo.setLanguage(language);
        return this;
    }

    public ReportAgent setBatchSize(int batchSize){
        this.batchSize = batchSize;
        return this;
    }

    public ReportAgent setMaxPending(int maxPending){
        this.maxPending = maxPending;
        return this;
    }

    public ReportAgent setName(String name) {
        appInfo.setName(name);
        return this;
    }


    public ReportAgent setAutoReport(boolean autoReport){
        this.autoReport = autoReport ;
        return this;
    }

    public ReportAgent setPkgName(String pkgName) {
        appInfo.setPkgName(pkgName);
        AppInfoUtils.setPackageName(pkgName);
        return this;
    }

    public ReportAgent setReportCallback(IReportCallback callback){
        this.reportCallback = callback;
        return this;
    }

    public ReportAgent setCollectEnabled(boolean collectEnabled){
        this.collectEnabled = collectEnabled;
        return this;
    }

    public ReportAgent setUserId(String userId) {
        appInfo.setUserId(userId);
        return this;
    }

    public void detectEmulator() {
        emulator = DeviceUtils.isEmulator();
    }

    public int getAdType(){
        if(reportCallback==null){
            // Returns 0 when no callback has been registered.
            return 0;
        }
        return reportCallback.getAdType();
    }

    public String reportAnr(Object data) {
        return buildReport(data,"anr");
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public String getAppKey() {
        return appKey;
    }

    public Application getApplication() {
        return application;
    }

    public JSONObject buildBaseInfo(){
        JSONObject msg = new JSONObject();
        try {
            msg.put("sessionId",sessionId);
            // Battery data is refreshed on every report, while the other sys fields come from
            // initialize.
            sysInfo.loadBattery();
            msg.put("sys",mapToJson(sysInfo.getDatas()));
            msg.put("app",mapToJson(appInfo.getDatas()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
    public int getIntervalSize() {
        return intervalSize;
    }
    public int getBatchSize() {
        return batchSize;
    }

    public int getMaxPending() {
        return maxPending;
    }

    public String buildReport(Object data,String type){
        JSONObject msg = buildBaseInfo();
        try {
            msg.put("data",data);
            // Concatenating with "" turns a null type into the text "null" instead of an absent
            // key.
            msg.put("type","" + type);
            // Marks every anr and slowFunc report as collected data; buildStartReport uses "start"
            // and has no data or type field.
            msg.put("dataType",TYPE_COLLECT);
            msg.put("timeStamp",System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return msg.toString();
    }

    public String describeTrackers() {
        return "hooker:"+hooker + "|ads:"+ads + "|canary:"+canary ;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String reportSlowFunc(Object data){
        return buildReport(data,"slowFunc");
    }

    public String buildStartReport() {
        JSONObject msg = buildBaseInfo();
        try {
            msg.put("dataType",TYPE_START);
            msg.put("timeStamp",System.currentTimeMillis());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return msg.toString();
    }

    public SysInfo getSysInfo() {
        return sysInfo;
    }

    public boolean isAutoReport() {
        return autoReport;
    }

    public boolean isCollectEnabled() {
        return collectEnabled;
    }

    public void initialize() {
        sysInfo.load();
        appInfo.load();
        initialized = true;
    }

    public void track(String event,Map<String,Object> dataMap){
        // With no callback or a null map, the event is dropped, not queued.
        if(reportCallback == null || dataMap == null){
            return ;
        }
        if(reportCallback.isSaReady()){
            // The current event is sent before any queued ones, so queued events arrive after the
            // one that triggered the flush.
            reportCallback.onReport(event,dataMap);
            if(!pendingReports.isEmpty()){
                for(ReportData data:pendingReports){
                    reportCallback.onReport(data.event,data.dataMap);
                }
                pendingReports.clear();
            }
        }else{
            // Queued until a later call finds the callback ready.
            pendingReports.add(new ReportData(event,dataMap));
        }
    }

}

/*
 * Contract for a tracking backend that extends AnalyticsProvider. It covers setup (init, user and
 * app info) and tagging pages, dialogs, elements and list items with ids. Each tagging call takes
 * a ReportType, a data object and a KeyProvider. It also covers reporting clicks, views,
 * exposures, slips and custom events. Its JSON parameters are org.json JSONObject, not the
 * fastjson type the report helpers build, so callers must convert between them.
 */
package com.tormelin.analytics;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.AnalyticsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface SaApi extends AnalyticsProvider {

    /**
     * behaviorProperties is a string-to-string map handed over together with the Application.
     */
    void init(Application application, Map<String, String> behaviorProperties);

    /**
     * Marks a page, by its int id, as single-page or not.
     */
    void setActivitySinglePage(int pageId, boolean singlePage);

    /*
     *设置自定义属性
     *key -- 自定义属性
     */
    void setCustomParam(int key, KeyProvider eventAction);

    /*
     *设置自定义属性值
     *key --自定义属性
     *value -- 字符串类型 / Number 类型
     */
    void setCustomParam(final int key, final Object value);

    /*
     *设置页面id
     * newPageId -- 页面id
     * includeLastPage -- 是否包含父页面
     */

    void setPageId(int preNodeId, final Object newPageId, boolean followParamsUpdate, ReportType reportType, boolean includeLastPage, Object data, KeyProvider eventAction);

    /**
     * Takes no arguments; its effect is up to the implementation.
     */
    void ensureProperties();

    /*
     * 设置弹窗id
     * newPageId -- 弹窗id
     * isDialog -- 是否是弹窗
     */
    void setDialogId(int preNodeId, final Object newPageId, boolean followParamsUpdate, boolean isDialog, ReportType reportType, Object data, KeyProvider eventAction);


    /*  设置控件Id
     *   newElementId  控件Id
     *  followParamsUpdate -- 参数是否跟随更新
     */
    void setElementId(int dialogId, @NonNull Object newElementId, boolean followParamsUpdate, boolean scanningExposure, boolean isUpdateData, ReportType reportType, Object data, KeyProvider eventAction);

    /**
     * Overload of the previous setElementId without the scanningExposure flag.
     */
    void setElementId(int dialogId, @NonNull Object newElementId, boolean followParamsUpdate, boolean isUpdateData, ReportType reportType, Object data, KeyProvider eventAction);

    /**
     * Overload that adds an int gravity right after dialogId, ahead of the element id.
     */
    void setElementId(int dialogId, int gravity, @NonNull Object newElementId, boolean followParamsUpdate, boolean scanningExposure, boolean isUpdateData, ReportType reportType, Object data, KeyProvider eventAction);

    /*
     *列表控件setElementId
     * elementID -- 控件Id
     */
    void setElementIdInListView(int dialogId, @NonNull Object elementID, boolean recursive, boolean followParamsUpdate, ReportType reportType, Object data, KeyProvider eventAction);

    /**
     * List variant that adds an int gravity after dialogId.
     */
    void setElementIdInListView(int dialogId, int gravity, @NonNull Object elementID, boolean recursive, boolean followParamsUpdate, ReportType reportType, Object data, KeyProvider eventAction);

    /*
     *高级定制
     * elementID - 控件Id
     */
    void setElementId(int dialogId, @NonNull Object elementID, Map<Integer, ArrayList<String>> addAdvanceElementID, ReportType reportType, Object data, KeyProvider eventAction);

    /**
     * Identifies the node by an Object page id, with an int flag and a string of info.
     */
    void updateNodeId(Object pageId, int flag, String info);

    /**
     * Takes only an element id string, with no JSON properties.
     */
    void reportClick(String elementID);


    /**
     * The dialog, element, page and slip reporters below each pair an org.json JSONObject of
     * properties with a position string.
     */
    void reportDialogClick(@NonNull JSONObject jsonObject, String dialogPos);

    void reportElementClick(@NonNull JSONObject jsonObject, String modulePos);

    void reportPageExit(@NonNull JSONObject jsonObject, String pagePos);

    void reportPageView(@NonNull JSONObject jsonObject, String pagePos);

    /**
     * The only page reporter here that takes no position string.
     */
    void reportPageBack(JSONObject jsonObject);

    /**
     * Reports one element id together with a list of related ids.
     */
    void reportExposure(String elementID, ArrayList<String> ids);

    /**
     * Overload that takes a stay time and a list of element codes instead of a single element id.
     */
    void reportExposure(long stayTime, ArrayList<String> elementCode);

    /**
     * Takes the back-button View and an int replenishPageSize.
     */
    void setPageBackMode(View backView, int replenishPageSize);

    void reportElementSlip(@NonNull JSONObject jsonObject, String modulePos);

    void reportDialogView(@NonNull JSONObject jsonObject, String dialogPos);

    void reportElementExpose(@NonNull JSONObject jsonObject, String elementPos);

    /**
     * Custom event with org.json properties; the overload taking a Map follows below.
     */
    void reportEvent(String event, JSONObject properties);

    /**
     * Takes separate platform, placement, type, result code and message strings, plus a HashMap of
     * further properties.
     */
    void reportAppClientBiz(String platformName, String adPlacement, String type, String resultCode, String msg, HashMap<String, Object> properties);

    void reportLaunch();

    void reportLogin(String userId);


    /**
     * Map-based overload of reportEvent for callers that hold plain key-value properties.
     */
    void reportEvent(String event, Map<String, Object> properties);

    /**
     * 设置上报的前置数据
     */
    void setPreIdData(JSONObject preDataJsonObject);

    /**
     * Timing report with a cost time and a CPU time as longs, an int type and a HashMap of
     * attributes.
     */
    void reportCDTiming(long costTime, int type, long cpuTime, HashMap<String, Object> attr);

    void reportClickPosition(long pageDuration);

    /**
     * User fields are passed as a string-to-string map.
     */
    void updateUserInfo(Map<String, String> userInfo);


    void updateAppInfo(Map<String, String> appParam);

    /**
     * Each of these public and multi reporters takes a JSONObject parameter named JSONObject, the
     * same as its type, plus an element id string.
     */
    void reportPublicExpose(JSONObject JSONObject, String elementId);

    void reportPublicClick(JSONObject JSONObject, String elementId);

    void reportMultiButtonClick(JSONObject JSONObject, String elementId);

    void reportMultiButtonExpose(JSONObject JSONObject, String elementId);

    void reportMultiResourceClick(JSONObject JSONObject, String elementId);

    void reportMultiResourceExpose(JSONObject JSONObject, String elementId);

    void reportMultiResourceSlip(JSONObject JSONObject, String elementId);

    void reportMultiSlip(JSONObject JSONObject, String elementId);

    /**
     * 设置列表节点id
     *
     * @param listID        列表id
     * @param param         参数
     */
    void setElementInListView(int dialogId, Object listID, boolean followedParam, boolean scanningExposure, ReportType reportType, Object param, KeyProvider eventAction);


    /**
     * Takes no arguments, unlike reportLaunch and reportLogin above.
     */
    void reportUpgrade();
}

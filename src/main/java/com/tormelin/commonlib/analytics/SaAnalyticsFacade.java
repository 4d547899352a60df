/*
 * Forwards report calls to an SaApi implementation that a lazily created singleton loads by class
 * name through reflection. When that class cannot be found or instantiated, api stays null and
 * each forwarding method returns without doing anything, so callers never check for a missing
 * implementation. The View and Activity tracking methods have empty bodies. applySendId works
 * without api, copying the sendid entry of a parameter map into CDComponent.
 */
package com.tormelin.commonlib.analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.tormelin.analytics.KeyProvider;
import com.tormelin.analytics.SaApi;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.component.core.CDComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SaAnalyticsFacade {
    /**
     * Set once in the constructor and null when loading failed; every forwarding method checks it
     * first.
     */
    private SaApi api;
    /**
     * Referenced only as a string, so this class compiles without the implementation on the
     * classpath; the name must match the fully qualified class name exactly for Class.forName to
     * find it.
     */
    private String implClassName = "com.tormelin.analytics.saanalytics.SaAnalyticsImpl";

    private SaAnalyticsFacade() {
        try {
            // Class.newInstance calls the public no-argument constructor, so the implementation
            // must provide one; each of the three caught exceptions is logged and leaves api null.
            api = (SaApi) Class.forName(implClassName).newInstance();
        } catch (ClassNotFoundException e) {
            Logger.logException(e);
        } catch (InstantiationException e) {
            Logger.logException(e);
        } catch (IllegalAccessException e) {
            Logger.logException(e);
        }
    }

    /**
     * Volatile, so the double-checked locking in getInstance() guarantees that other threads see
     * a fully built instance.
     */
    private static volatile SaAnalyticsFacade instance;

    public static SaAnalyticsFacade getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each building one, so the
        // constructor and its reflective load run at most once.
        if (instance == null) {
            synchronized (SaAnalyticsFacade.class) {
                if (instance == null) {
                    instance = new SaAnalyticsFacade();
                }
            }
        }
        return instance;
    }


    /*******************************************************初始化********************************************************************/


    /**
     * 神策初始化
     */
    public void init(Application application, Map<String, String> behaviorProperties) {
        // Without an implementation, initialization is skipped silently, and the later report
        // calls also do nothing.
        if (api == null) return;
        api.init(application, behaviorProperties);
    }

    /******************************************************更新用户属性******************************************************************/


    /**
     * 更新用户属性
     */
    public void updateUserInfo(Map<String, String> data) {
        if (api == null) return;
        api.updateUserInfo(data);
    }

    /***************************************************日志打点******************************************************************/

    @MainThread

    /**
     * 上报点击量
     */
    public void reportClickPosition(long clickValue) {
        if (api == null) return;
        api.reportClickPosition(clickValue);
    }

    @MainThread
    /**
     * 上报曝光数据
     */
    public void reportExposurePosition(long clickValue, ArrayList<String> valueList) {
        // Forwards to the reportExposure overload that takes a long, which is distinct from the
        // String overload used by reportExposure below; both pass the value list on unchanged.
        if (api == null) return;
        api.reportExposure(clickValue, valueList);
    }

    /************************************************* cd sa trace log sdk自有埋点上报接口 ***********************************************/

    /**
     * 上报计时埋点
     */
    public void reportCDTiming(long actionId, int moduleId, long uploadMillisecond, HashMap extra) {
        // The raw extra map is passed on as is; its keys and values are not checked here.
        if (api == null) return;
        api.reportCDTiming(actionId, moduleId, uploadMillisecond, extra);
    }

    /**
     * 上报点击埋点
     */
    public void reportClick(String actionId) {
        if (api == null) return;
        api.reportClick(actionId);
    }

    /**
     * 上报曝光数据
     */
    public void reportExposure(String trackPositionJsonStr, ArrayList<String> payloadList) {
        if (api == null) return;
        api.reportExposure(trackPositionJsonStr, payloadList);
    }

    /**
     * SA 发送事件
     */
    public void reportEvent(String eventId, Map<String, Object> properties) {
        // Uses the Map overload of reportEvent, while reportEventWithJSON uses the JSONObject one;
        // the compiler picks between them by the declared argument type.
        if (api == null) return;
        api.reportEvent(eventId, properties);
    }

    /**
     * SA 发送事件（JSON 属性）
     */
    public void reportEventWithJSON(String eventId, JSONObject jsonObject) {
        if (api == null) return;
        api.reportEvent(eventId, jsonObject);
    }

    /** Same as {@link #reportEventWithJSON}. */
    public void reportEventWithJson(String eventId, JSONObject jsonObject) {
        // Delegating keeps a single null check for both spellings of the method name.
        reportEventWithJSON(eventId, jsonObject);
    }

    /**
     * SA 发送应用客户端Biz埋点
     */
    public void reportAppClientBiz(
            String bizType,
            String bizMsg,
            String bizContent,
            String bizReferer,
            String bizInPageOperation,
            HashMap<String, Object> customBizParamMap) {
        // All five text arguments are Strings, so swapping two of them still compiles; keep the
        // order bizType, bizMsg, bizContent, bizReferer, bizInPageOperation when calling.
        if (api == null) return;
        api.reportAppClientBiz(bizType,bizMsg,bizContent,bizReferer,bizInPageOperation,customBizParamMap);
    }

    /*===================================== SA 自有属性 start ===================================*/

    /**
     * @param elementAttr   页面元素属性
     * @param customJsonStr 自定义属性
     * @desc 上报页面元素点击事件
     */
    public void reportElementClick(@NonNull JSONObject elementAttr, String customJsonStr) {
        // @NonNull is only an annotation; a null elementAttr is not checked here and goes straight
        // to the implementation.
        if (api == null) return;
        api.reportElementClick(elementAttr,customJsonStr);
    }

    /**
     * @param elementAttr   页面元素属性
     * @param customJsonStr 自定义属性
     * @desc 上报页面元素曝光事件
     */
    public void reportElementExpose(@NonNull JSONObject elementAttr, String customJsonStr) {
        if (api == null) return;
        api.reportElementExpose(elementAttr,customJsonStr);
    }

    /**
     * @desc 上报弹窗点击事件
     */
    public void reportDialogClick(@NonNull JSONObject jsonObject, String customJson) {
        // customJson is a String, not a JSONObject, so callers serialize their custom fields
        // before the call.
        if (api == null) return;
        api.reportDialogClick(jsonObject,customJson);
    }

    /**
     * @desc 上报弹窗曝光事件
     */
    public void reportDialogView(@NonNull JSONObject jsonObject, String customJson) {
        if (api == null) return;
        api.reportDialogView(jsonObject, customJson);
    }

    /**
     * @param elementAttr   页面元素属性
     * @param customJsonStr 自定义属性
     * @desc 上报页面元素滑动事件
     */
    public void reportElementSlip(@NonNull JSONObject elementAttr, String customJsonStr) {
        if (api == null) return;
        api.reportElementSlip(elementAttr,customJsonStr);
    }

    /**
     * @desc 上报多按钮点击事件
     */
    public void reportMultiButtonClick(JSONObject jsonObject, String customJson) {
        if (api == null) return;
        api.reportMultiButtonClick(jsonObject, customJson);
    }

    /**
     * @desc 上报多按钮曝光事件
     */
    public void reportMultiButtonExpose(JSONObject jsonObject, String customJson) {
        if (api == null) return;
        api.reportMultiButtonExpose(jsonObject, customJson);
    }

    /**
     * @desc 上报多元素滑动事件
     */
    public void reportMultiSlip(JSONObject jsonObject, String customJson) {
        if (api == null) return;
        api.reportMultiSlip(jsonObject,customJson);
    }

    /**
     * @desc 上报页面浏览事件
     */
    public void reportPageViewAttributes(@NonNull JSONObject pageObjectAttribute, String customAttributes) {
        if (api == null) return;
        // Makes the same call as reportPageViewWithAttr, which also forwards to
        // api.reportPageView; the two methods differ only in name.
        api.reportPageView(pageObjectAttribute, customAttributes);
    }

    /**
     * @desc 上报多资源元素的曝光事件
     */
    public void reportMultiResourceExpose(JSONObject jsonObject, String customJson) {
        if (api == null) return;
        api.reportMultiResourceExpose(jsonObject,customJson);
    }

    /**
     * @desc 上报多资源元素点击事件
     */
    public void reportMultiResourceClick(JSONObject jsonObject, String customJson) {
        if (api == null) return;
        api.reportMultiResourceClick(jsonObject,customJson);
    }

    /**
     * @desc 上报多资源元素滑动事件
     */
    public void reportMultiResourceSlip(JSONObject jsonObject, String customJson) {
        if (api == null) return;
        api.reportMultiResourceSlip(jsonObject,customJson);
    }

    /**
     * @desc 上报页面返回事件
     */
    public void reportPageBack(JSONObject jsonObject) {
        if (api == null) return;
        api.reportPageBack(jsonObject);
    }

    /*===================================== SA 自有属性 end ===================================*/


    /*===================================== 页面/View 追踪（当前为空实现） ===================================*/

    public void trackViewWithPageId(@NonNull View target, @NonNull int pageIdStatic, boolean isNeedCustomAttribute) {
    }

    /**
     * Like trackViewWithPageId above, this and the following track methods have empty bodies: they
     * read none of their arguments, keep no reference to the View or Activity, and never reach
     * api.
     */
    public void trackViewWithPageIdAndAttributes(@NonNull View target, @NonNull int pageIdStatic, boolean isNeedCustomAttribute, String positionName, KeyProvider reportCallBack) {
    }

    public void trackViewWithAttributes(@NonNull View target, String positionName, KeyProvider reportCallBack) {
    }

    public void trackActivityWithPageId(@NonNull Activity activity, @NonNull int pageIdStatic, boolean isNeedCustomAttribute) {
    }

    public void trackActivityWithPageIdAndAttributes(@NonNull Activity activity, @NonNull int pageIdStatic, boolean isNeedCustomAttribute, String positionName, KeyProvider reportCallBack) {
    }

    public void trackActivityWithAttributes(@NonNull Activity activity, String positionName, KeyProvider reportCallBack) {
    }

    public void trackViewClickWithId(@NonNull View targetView, int modulekey, boolean isNeedCustomAttribute) {
    }

    public void trackViewClickWithIdAndAttributes(@NonNull View targetView, int modulekey, boolean isNeedCustomAttribute, String moduleName, KeyProvider reportCallBack) {
    }

    public void trackViewClickWithAttributes(@NonNull View targetView, boolean isNeedCustomAttribute, String moduleName, KeyProvider reportCallBack) {
    }

    public void trackViewExposeWithId(@NonNull View targetView, int modulekey, boolean isNeedCustomAttribute) {
    }

    public void trackViewExposeWithIdAndAttributes(@NonNull View targetView, int modulekey, boolean isNeedCustomAttribute, String moduleName, KeyProvider reportCallBack) {
    }

    public void trackViewExposeWithAttributes(@NonNull View targetView, boolean isNeedCustomAttribute, String moduleName, KeyProvider reportCallBack) {
    }


    /**
     * 从参数中取出 sendid 并设置到组件
     */
    public void applySendId(Map<String, String> params) {
        // A null map is ignored. Otherwise every key is visited but only sendid acts, so
        // {"sendid":"abc","bookid":"1"} leads to one setSendId("abc") call and bookid is dropped.
        if (params == null) return;
        for (String key : params.keySet()) {
            // A String switch needs compile-time constant labels, which SEND_ID is; a null key in
            // the map would make this switch throw NullPointerException.
            switch (key) {
                case AnalyticsConstants.SEND_ID: {
                    // A sendid key mapped to null passes null to setSendId.
                    CDComponent.getInstance().setSendId(params.get(key));
                    break;
                }
            }
        }
    }


    public void ensureProperties() {
        if (api == null) return;
        api.ensureProperties();
    }

    /**
     * 上报用户登录ID
     */
    public void reportLogin(String loginId) {
        // TextUtils.isEmpty is true for both null and "", so neither value reaches the
        // implementation.
        if (api == null||TextUtils.isEmpty(loginId)) return;
        api.reportLogin(loginId);
    }

    /**
     * 上报用户升级
     */
    public void reportUpgrade() {
        if (api == null) return;
        api.reportUpgrade();
    }

    /**
     * 上报启动
     */
    public void reportLaunch() {
        if (api == null) return;
        api.reportLaunch();
    }

    /*=====================================页面打点 start==============================================*/

    /**
     * 上报页面浏览事件
     *
     * @param pageObjectAttribute 页面对象
     * @param customAttributes    自定义属性
     */
    public void reportPageViewWithAttr(@NonNull JSONObject pageObjectAttribute, String customAttributes) {
        if (api == null) return;
        api.reportPageView(pageObjectAttribute, customAttributes);
    }

    /**
     * 上报公共曝光
     */
    public void reportPublicExpose(JSONObject jsonObject, String uniqueId) {
        if (api == null) return;
        // The JSON object and uniqueId are passed on unchanged; this facade adds no de-duplication
        // of its own.
        api.reportPublicExpose(jsonObject, uniqueId);
    }

    /**
     * 上报公共点击
     */
    public void reportPublicClick(JSONObject jsonObject, String uniqueId) {
        if (api == null) return;
        api.reportPublicClick(jsonObject, uniqueId);
    }

    /*=====================================页面打点 end==============================================*/

}

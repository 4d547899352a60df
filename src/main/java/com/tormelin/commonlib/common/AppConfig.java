/*
 * Holds app-wide settings as static fields, most of which init fills from Android resources,
 * LocaleUtil and AppContext. Until init runs, readers see the declared defaults: for example,
 * languageId stays 3, and the URLs and clientProId stay empty. Where a resource may be overridden,
 * an optional resource looked up by name wins over the bundled R value. setUrlHost and setSendId
 * pass their values on to the API request layer and the analytics facade.
 */
package com.tormelin.commonlib.common;

import com.tormelin.commonlib.AppContext;
import android.content.Context;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.LocaleUtil;
import app.config3.ApiRequest;

public class AppConfig {
    public static int languageId = 3;//语言
    public static int channelId = 1;//渠道ID
    /** 与 channelId 相同 */
    public static int chId = channelId;
    /** 产品 id（请求参数 client_proid），init 后有值 */
    public static String clientProId = "";
    public static String productId = "";
    /** 应用 id（PAY_APP_ID），init 后有值 */
    public static int appId;
    /** 帮助与常见问题页面，与 helpUrl 相同 */
    public static String faqUrl = "";
    public static final String platformId = "4";
    public static int protocolVersion = 470;//服务器协议版本号
    public static String helpUrl = "";
    public static String userProtocolUrl = "";
    public static String privacyUrl="";
    public static String autoTipAgreement="";


    // 产品标识
    public static int productX;
    public static final int buildType = 2;//apk打包类型
    public static String umengAppKey = ""; // 友盟APPKEY
    public static String configVersion = "1"; // 配置文件版本号
    public static boolean initialized;
    public static String appName = "";
    public static String sendId = "";
    public static String extraData = "";

    public static String appType = "1";

    /**
     * getIdentifier returns 0 when the app package has no resource of that name and type, which is
     * why init checks resId > 0 before using the id.
     */
    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Integer getIntegerResource(Context context, int id) {
        return context.getResources().getInteger(id);
    }

    public static void init(Context context) {
        int resId;
        // A resource named product_x_new overrides the bundled R.integer.product_x. With no such
        // resource, resId is 0 and the bundled value is used. The Umeng key follows the same
        // override-or-fallback rule.
        resId = getResourceId(context, "product_x_new", "integer");
        productX = resId > 0 ? getIntegerResource(context, resId) : getIntegerResource(context, R.integer.product_x);

        resId = getResourceId(context, "umeng_app_key_new", "string");
        umengAppKey = resId > 0 ? context.getString(resId) : context.getString(R.string.umeng_app_key);

        resId = getResourceId(context, "config_ver", "string");
        // With no config_ver resource, the current value stays, which is "1" unless it was
        // changed.
        configVersion = resId > 0 ? context.getString(resId) : configVersion;

        // -1 means no language was found. It is passed to LocaleUtil as the default and also stays
        // if the call throws. In both cases the bundled R.integer.langid is used.
        int langid = -1;
        try {
            langid = LocaleUtil.getLanguageId(context, -1);
        } catch (Exception e) {
            Logger.logException(e);
        }
        if (langid > -1) {
            languageId = langid;
        } else {
            languageId = getIntegerResource(context, R.integer.langid);
        }
        protocolVersion = getIntegerResource(context, R.integer.protocol_ver);
        helpUrl = context.getString(R.string.help_url);
        // faqUrl and productId get the same values as helpUrl and clientProId only at this point;
        // assigning one later does not change the other.
        faqUrl = helpUrl;
        clientProId = AppContext.resolveClientProId();
        productId = clientProId;
        appId = AppContext.resolvePayAppId();
        userProtocolUrl = context.getString(R.string.user_protocol_url);
        privacyUrl=context.getString(R.string.privacy_url);
        autoTipAgreement=context.getString(R.string.auto_tip_agreement);
    }

    public static void setUrlHost(String value) {
        ApiRequest.setDefaultBaseUrl(value);
    }

    public static void setSendId(String sendId) {
        AppConfig.sendId = sendId;
        AnalyticsFacade.cancelSend(sendId);
    }
}

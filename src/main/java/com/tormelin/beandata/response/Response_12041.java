/*
 * Client settings from one answer: page and action links, legal text links, ad, web view and
 * network-trace switches, and timing values. Most fields are public and read directly; the three
 * getters only return their int fields, adding no default or conversion, so an unset value reads
 * as 0.
 */
package com.tormelin.beandata.response;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_12041 implements Serializable {
    /**
     * Whether network tracing is on, for which hosts, and whether details are wanted.
     */
    public static class ApiNetworkTrace implements Serializable {
        public boolean enable;
        public ArrayList<String> hostList;
        public boolean needDetail;
    }
    /**
     * OrderFixObject and WebCache declare no fields, so the values stored under them carry only
     * their type.
     */
    public static class OrderFixObject implements Serializable {
    }
    public static class WebCache implements Serializable {
    }
    public String readBackShopLink;
    public Response_12041.ApiNetworkTrace apiNetworkTrace;
    public Response_12041.OrderFixObject googleOrderReport;
    public int preloadVideoMemoryLimit;
    public int appOpenAdIntervalAndroid;
    public Response_12041.WebCache webViewCache;
    public String TermsofService;
    public String PrivacyPolicy;
    public String AgreementSubscription;
    public String bookshelfActionPointCenter;
    public String bookshelfActionPointTask;
    public int bookstorewintime;
    public String usercenterActionBindEmail;
    public String myBackpackUrl;
    public String FAQ;
    public String usercenterActionPointCenter;
    public String welfareCenterUrl;
    public boolean useSubprocessInWeb;
    public String taskCenterUrl;
    public String localPushDefaultAction;
    public boolean pasteboardEnable;
    /**
     * Seconds an ad slot rests after a reward ad was watched.
     */
    public int watchAdFreezeTime;
    /**
     * The most seconds one page turn counts as reading time.
     */
    public int maxTurnpagesTimeSec;
    /**
     * Seconds a downloaded chapter text stays valid; 0 keeps it.
     */
    public int txtExpireTime;

    /**
     * Plain read with no lower bound; callers get 0 when the value was not set.
     */
    public int getWatchAdFreezeTime() {
        return watchAdFreezeTime;
    }

    public int getMaxTurnpagesTimeSec() {
        return maxTurnpagesTimeSec;
    }

    /**
     * Plain read; the 0 of an unset field is the same value the field comment gives for keeping
     * the text.
     */
    public int getTxtExpireTime() {
        return txtExpireTime;
    }
}

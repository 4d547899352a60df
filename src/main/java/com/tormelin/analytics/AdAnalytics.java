/*
 * Builds and sends advertising tracking events: position exposure and click, ad show, close, watch
 * completion and revenue. Most public report methods check their input and resolve page info from
 * the Context on the caller's thread. Each then queues a Runnable with UiTasks.executeSerial that
 * borrows a JSONObject from ObjectPoolCenter and fills it with page info, ad fields from
 * putAdDetails and optional extra JSON. The Runnable sends it through AnalyticsFacade.reportEvent
 * under an AdEventNames value and releases it back to the pool. The shorter overloads only forward
 * to a fuller variant, filling in null or zero defaults.
 */
package com.tormelin.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.TimedAdData;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.commonlib.ndaction.NdAction.NdActionUrl;
import com.tormelin.frame.UiTasks;
import com.tormelin.tracking.TrackHelper;
import com.tormelin.advertise.app.AdSourceConverter;
import com.tormelin.ActivityUtils;

import java.util.Map;

import app.util.parse.NumberParser;
import app.util.strings.StringUtils;

/**
 * 广告
 */
public class AdAnalytics {

    /**
     * Event names sent through AnalyticsFacade.reportEvent; changing a value changes the event
     * name the backend receives.
     */
    public interface AdEventNames {

        /**
         * 广告位曝光
         */
        public static final String EVENT_AD_POSITION_EXPOSURE = "ADPositionExposure";
        /**
         * 广告位点击
         */
        public static final String EVENT_AD_POSITION_CLICK = "ADPositionClick";


        /**
         * 广告展示
         */
        public static final String EVENT_AD_SHOW = "ADShow";
        /**
         * 广告关闭
         */
        public static final String EVENT_AD_CLOSE = "ADClose";
        /**
         * Sent by reportAdWatchSuccess once an ad has been watched to the end.
         */
        public static final String EVENT_AD_WATCH_SUCCESS = "ADWatchSuccess";
        /**
         * Sent by reportAdRevenueDetail, with revenue, currency and precision copied from the ad's
         * reportParams.
         */
        public static final String EVENT_AD_REVENUE_ACTION = "ADRevenueAction";

    }


    /**
     * Query parameter of a requestadvertise action URL that holds the numeric ad position id; a
     * value that is not numeric is reported as position 0.
     */
    public static final String AD_POSITION_ID_KEY = "adpositionid";
    /**
     * Action URL parameter whose value is URI-decoded and then merged into the event JSON as extra
     * properties.
     */
    public static final String SENSORS_DATA_KEY = "sensorsdata";
    public static final String INTERSTITIAL_AD_POSITION_KEY = "interstitialadposition";


    /**
     * Package-level entry used by every report method here; a null adInfo still writes
     * ad_position_id, which is how position-only events are built.
     */
    static void putAdInfo(final JSONObject json, AdItem adInfo, int adPositionId) {
        putAdDetails(json, adInfo, adPositionId);
    }

    /**
     * A null json is ignored; otherwise the given object is stored under the key "type", replacing
     * any earlier value.
     */
    public static void putType(final JSONObject json, Object type) {
        if (json == null) {
            return;
        }
        json.put("type", type);
    }

    /**
     * Writes ad_position_id whenever json is non-null, and the platform, type code, source and
     * unit id only when adInfo is present. adInfo.extras is merged last with putAll, so an extras
     * entry such as "ad_id" replaces the value written just before it.
     */
    private static void putAdDetails(JSONObject json, AdItem adInfo, int adPositionId) {
        if (json != null) {
            json.put("ad_position_id", adPositionId);

            if (adInfo != null) {
                json.put("ad_platform", getPlatformName(adInfo.sdkType));
                json.put("ad_type", getAdTypeCode(adInfo.adType));
                json.put("ad_source", adInfo.placement);
                json.put("ad_id", adInfo.unitId);

                Map<String, Object> extra = adInfo.extras;
                if (extra != null) {
                    json.putAll(extra);
                }
            }
        }
    }


    /**
     * Maps the three named SDKs to display names, and any other constant to its enum name, e.g.
     * NONE gives "NONE". sdkType must be non-null, because switching on a null enum throws
     * NullPointerException.
     */
    public static String getPlatformName(AdSdkType sdkType) {
        switch (sdkType) {
            case TOP_ON:
                return "TopOn";
            case ADMOB:
                return "AdMob";
            case MAX:
                return "Max";
            default:
                return sdkType.name();
        }
    }


    /**
     * The numeric code is produced entirely by AdSourceConverter, so the value sent as ad_type
     * follows that converter.
     */
    public static int getAdTypeCode(AdType adType) {
        return AdSourceConverter.toAdTypeCode(adType);
    }


    /**
     * 广告位上报
     */
    public static void reportAdPosition(final Context context, final AdItem adInfo, final int adPositionId) {

    }

    /**
     * Only a TimedAdData carries the close reason and the display time, so any other AdItem, or a
     * null activity, is dropped without reporting.
     */
    public static void reportAdClose(final Activity activity, final AdItem adInfo, final int adPositionId) {
        if (activity == null || !(adInfo instanceof TimedAdData)) {
            return;
        }

        final TimedAdData closeAdInfo = (TimedAdData) adInfo;
        // Ad fields come from the wrapped ad, not from the TimedAdData wrapper itself.
        final AdItem ad = closeAdInfo.getAd();

        final Pair pageInfo = TrackHelper.resolvePageInfo(activity);
        // Page info was resolved before queuing, so the Runnable captures only the Pair, not the
        // Activity.
        UiTasks.executeSerial(new Runnable() {
                                  @Override
                                  public void run() {
                                      JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
                                      TrackHelper.putPageInfo(json, pageInfo);
                                      // After the ad fields, the close reason and the elapsed
                                      // seconds are added; delayMillis 2500 is sent as 2, because
                                      // long division truncates.
                                      putAdInfo(json, ad, adPositionId);
                                      // 关闭原因
                                      json.put("ad_close_reason", closeAdInfo.type);
                                      // 单位为：秒
                                      json.put("ad_close_time_elapsed", closeAdInfo.delayMillis / 1000l);

                                      // The pooled JSONObject is released right after this call
                                      // returns, so it must not be used later.
                                      AnalyticsFacade.reportEvent(AdEventNames.EVENT_AD_CLOSE, json);

                                      // 释放
                                      ObjectPoolCenter.getInstance(JSONObject.class).release(json);
                                  }
                              }


        );

    }


    /**
     * 广告位上报
     */
    public static void reportAdPositionClick(final Context context, final int adPositionId, final NdActionUrl ndAction) {
        // A null context skips the report, because page info cannot be resolved without it.
        if (context == null) {
            return;
        }

        final Pair pageInfo = TrackHelper.resolvePageInfo(context);


        UiTasks.executeSerial(new Runnable() {
                                  @Override
                                  public void run() {
                                      String sensorsdata = null;
                                      try {
                                          // A null ndAction, or one without the parameter, leaves
                                          // sensorsdata null, and the event goes out with no extra
                                          // properties.
                                          final String sensorsdateVal = ndAction == null ? null : ndAction.getParam(SENSORS_DATA_KEY);
                                          if (sensorsdateVal != null) {
                                              sensorsdata = Uri.decode(sensorsdateVal);
                                          }
                                      } catch (Exception e) {
                                          // A failure while reading or decoding is logged and
                                          // swallowed, so the click is still reported, only
                                          // without extra data.
                                          LogHelper.logException(e);
                                      }


                                      JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
                                      TrackHelper.putPageInfo(json, pageInfo);
                                      // No AdItem is known for a position click, so only
                                      // ad_position_id is written.
                                      putAdInfo(json, null, adPositionId);
                                      TrackHelper.parseJsonInto(sensorsdata, json);

                                      AnalyticsFacade.reportEvent(AdEventNames.EVENT_AD_POSITION_CLICK, json);

                                      // 释放
                                      ObjectPoolCenter.getInstance(JSONObject.class).release(json);
                                  }
                              }


        );
    }

    /**
     * 广告位曝光埋点
     */
    public static void reportAdPositionExposure(final Context context, final int adPositionId) {
        // Reports that a position became visible, before any particular ad is known, so only page
        // info and the position id are sent.
        if (context == null) {
            return;
        }

        final Pair pageInfo = TrackHelper.resolvePageInfo(context);


        UiTasks.executeSerial(new Runnable() {
                                  @Override
                                  public void run() {

                                      JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
                                      TrackHelper.putPageInfo(json, pageInfo);
                                      putAdInfo(json, null, adPositionId);

                                      AnalyticsFacade.reportEvent(AdEventNames.EVENT_AD_POSITION_EXPOSURE, json);

                                      // 释放
                                      ObjectPoolCenter.getInstance(JSONObject.class).release(json);
                                  }
                              }


        );
    }

    /**
     * 广告请求曝光
     * requestadvertise
     */
    public static void reportAdRequestExposure(final Context context, final String ndActionString) {
        // Both a null context and an empty action string end the call before anything is queued.
        if (context == null || StringUtils.isEmpty(ndActionString)) {
            return;
        }

        final Pair pageInfo = TrackHelper.resolvePageInfo(context);


        UiTasks.executeSerial(new Runnable() {
                                  @Override
                                  public void run() {

                                      // The action string is parsed inside the queued task; an
                                      // unparsable string, or any action other than
                                      // requestadvertise, returns without reporting.
                                      NdActionUrl ndAction = NdActionUrl.parse(ndActionString);
                                      if (ndAction == null || !"requestadvertise".equals(ndAction.getAction())) {
                                          return;
                                      }

                                      final String adPositionIdParam = ndAction.getParam(AD_POSITION_ID_KEY);
                                      String sensorsdata = null;

                                      try {
                                          final String sensorsdateVal = ndAction.getParam(SENSORS_DATA_KEY);
                                          if (sensorsdateVal != null) {
                                              sensorsdata = Uri.decode(sensorsdateVal);
                                          }
                                      } catch (Exception e) {
                                          LogHelper.logException(e);
                                      }

                                      int adPositionId = 0;
                                      // Converts the position id parameter, e.g. "12" becomes 12,
                                      // while "abc" or a missing value leaves 0; a numeric string
                                      // that overflows int is caught, logged and also leaves 0.
                                      if (NumberParser.isNumeric(adPositionIdParam)) {
                                          try {
                                              adPositionId = Integer.parseInt(adPositionIdParam);
                                          } catch (Throwable e) {
                                              LogHelper.logException(e);
                                          }
                                      }
                                      JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
                                      TrackHelper.putPageInfo(json, pageInfo);
                                      putAdInfo(json, null, adPositionId);
                                      TrackHelper.parseJsonInto(sensorsdata, json);

                                      // Uses the same event name as reportAdPositionExposure, so
                                      // backend data cannot tell the two sources apart by name.
                                      AnalyticsFacade.reportEvent(AdEventNames.EVENT_AD_POSITION_EXPOSURE, json);

                                      // 释放
                                      ObjectPoolCenter.getInstance(JSONObject.class).release(json);
                                  }
                              }


        );
    }

    public static void reportNdActionExposure(View view, String ndActionString) {
        // The Activity is looked up from the view; if that gives null, reportAdRequestExposure
        // returns without reporting.
        reportAdRequestExposure(ActivityUtils.getActivity(view), ndActionString);
    }



    /**
     * 广告展示
     */
    public static void reportAdShow(final Context context, final AdItem adInfo, final int adPositionId) {
        // A loadTime of 0 means requestTime is left out of the event.
        reportAdShowWithLoadTime(context, adInfo, adPositionId, 0);
    }

    /**
     * 广告展示, 同时增加加载耗时参数
     */
    public static void reportAdShowWithLoadTime(final Context context, final AdItem adInfo, final int adPositionId, long loadTime) {
        // Passes null sensorsdata, so no extra properties are merged.
        reportAdShowFull(context, adInfo, adPositionId, null, loadTime);
    }

    /**
     * 广告展示, 同时增加加载耗时参数
     */
    public static void reportAdShowFull(final Context context, final AdItem adInfo, final int adPositionId, String sensorsdata, long loadTime) {
        // A null context drops the event; adInfo may be null, in which case only the position id
        // is written.
        if (context == null) {
            return;
        }

        final Pair pageInfo = TrackHelper.resolvePageInfo(context);
        // The parameters are copied into final locals so the anonymous Runnable can capture them.
        final String sd = sensorsdata;
        final long time = loadTime;

        UiTasks.executeSerial(new Runnable() {
                                  @Override
                                  public void run() {

                                      JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
                                      TrackHelper.putPageInfo(json, pageInfo);
                                      putAdInfo(json, adInfo, adPositionId);
                                      // requestTime is written only for a positive load time; 0 or
                                      // a negative value leaves the key out.
                                      if (time > 0) {
                                          json.put("requestTime", time);
                                      }
                                      // Extra JSON is merged after the ad fields and requestTime.
                                      TrackHelper.parseJsonInto(sd, json);

                                      AnalyticsFacade.reportEvent(AdEventNames.EVENT_AD_SHOW, json);

                                      // 释放
                                      ObjectPoolCenter.getInstance(JSONObject.class).release(json);
                                  }
                              }


        );
    }

    /**
     * 广告观看完成
     */
    public static void reportAdWatchSuccess(final Context context, final AdItem adInfo, final int adPositionId, String sensorsdata) {
        // Same flow as reportAdShowFull but with no load time, sent as ADWatchSuccess.
        if (context == null) {
            return;
        }

        final Pair pageInfo = TrackHelper.resolvePageInfo(context);

        final String sd = sensorsdata;

        UiTasks.executeSerial(new Runnable() {
                                  @Override
                                  public void run() {

                                      JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
                                      TrackHelper.putPageInfo(json, pageInfo);
                                      putAdInfo(json, adInfo, adPositionId);
                                      TrackHelper.parseJsonInto(sd, json);

                                      AnalyticsFacade.reportEvent(AdEventNames.EVENT_AD_WATCH_SUCCESS, json);

                                      // 释放
                                      ObjectPoolCenter.getInstance(JSONObject.class).release(json);
                                  }
                              }


        );
    }

    /**
     * Forwards with null sensorsdata.
     */
    public static void reportAdRevenue(Context context, AdItem adInfo, int adPositionId) {
        reportAdRevenueDetail(context, adInfo, adPositionId, null);
    }

    /**
     * Unlike the other ad reports, the queued task reads adInfo.reportParams, so adInfo must be
     * non-null here.
     */
    public static void reportAdRevenueDetail(Context context, AdItem adInfo, int adPositionId, String sensorsdata) {
        if (context == null) {
            return;
        }

        final Pair pageInfo = TrackHelper.resolvePageInfo(context);

        final String sd = sensorsdata;

        UiTasks.executeSerial(new Runnable() {
            @Override
            public void run() {
                JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
                TrackHelper.putPageInfo(json, pageInfo);
                putAdInfo(json, adInfo, adPositionId);

                // The revenue fields are written only when reportParams is present; otherwise the
                // event carries just the page and ad fields.
                Map<String, Object> reportParams = adInfo.reportParams;
                if (reportParams != null) {
                    Object precisionType = reportParams.get("precisionType");
                    Object currencyCode = reportParams.get("currencyCode");

                    // The values are copied as stored; String.valueOf turns a missing
                    // precisionType into the text "null", not a JSON null.
                    json.put("ad_revenue", reportParams.get("valueMicrosSa"));
                    json.put("ad_currency_code", currencyCode);
                    json.put("ad_revenue_category", String.valueOf(precisionType));

                }
                TrackHelper.parseJsonInto(sd, json);

                AnalyticsFacade.reportEvent(AdEventNames.EVENT_AD_REVENUE_ACTION, json);

                // 释放
                ObjectPoolCenter.getInstance(JSONObject.class).release(json);
            }
        });
    }
}

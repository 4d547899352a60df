/*
 * Reports reader-side element, operation-position, recharge, H5-return and push events, and
 * forwards paid-ad impressions. Exposure reports can first be gated by isViewVisibleEnough, which
 * requires more than VISIBLE_AREA_PERCENT of a view's area on screen. The JSON is built in two
 * ways. Most methods queue work with UiTasks.executeSerial. The operation-position and recharge
 * methods create the JSON on the caller's thread from the Activity or View and finish filling it
 * on TrackExtraKeys.executor. Each queued task adds chapter ids and sensors data, sends the event
 * and releases the JSONObject to ObjectPoolCenter.
 */
package com.tormelin.analytics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.ActivityUtils;
import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.app.AdPreloadHelper;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.commonlib.TrackExtraKeys;
import com.tormelin.frame.UiTasks;
import com.tormelin.tracking.TrackExtraData;
import com.tormelin.tracking.TrackHelper;

import java.util.Map;

import app.util.strings.StringUtils;

public class ReadElementAnalytics {

    // 控件百分之多少可见
    public static final int VISIBLE_AREA_PERCENT = 66;

    /**
     * Empty or null ids are skipped, so an existing book_id or chapter_id in json is kept.
     */
    public static void putBookAndChapterIds(JSONObject json, String bid, String cid) {
        if (json != null) {
            if (!StringUtils.isEmpty(bid)) {
                json.put("book_id", bid);
            }

            if (!StringUtils.isEmpty(cid)) {
                json.put("chapter_id", cid);
            }
        }
    }

    /**
     * The chapter's sensors data is applied first and the ids are written after it, so if that
     * data sets book_id or chapter_id, the chapter's own ids replace them.
     */
    public static void putChapterInfo(BookChapterInfo chapterInfo, JSONObject json) {
        if (json == null || chapterInfo == null) {
            return;
        }

        final String bid = chapterInfo.bookId;
        final String cid = chapterInfo.getChapterId();

        TrackExtraData extraData = TrackExtraData.TrackExtraBuilder.newBuilder()
                .setExtraJsonA(chapterInfo.getSensorsData())
                .build();

        TrackHelper.applyExtraData(json, extraData);

        putBookAndChapterIds(json, bid, cid);
    }

    /**
     * A single static Rect that every visibility check writes into; each call reads it right after
     * getLocalVisibleRect fills it.
     */
    static Rect VISIBLE_RECT = new Rect();

    /**
     * Compares areas in integers. For a 100×200 view with a visible rect of 100×140: 14000 × 100 =
     * 1,400,000 > 66 × 20000 = 1,320,000, so it passes. At 100×132 the two sides are equal and it
     * fails, because the test is strictly greater.
     */
    public static boolean isViewVisibleEnough(final View view) {
        if (view == null) {
            return false;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // getLocalVisibleRect returns false when no part of the view is on screen.
        if (!view.getLocalVisibleRect(VISIBLE_RECT)) {
            // 空间还没有显示到屏幕上时，不满足
            return false;
        }

        // 可见面积大于百分之66
        return VISIBLE_RECT.width() * VISIBLE_RECT.height() * 100 > VISIBLE_AREA_PERCENT * view.getWidth() * view.getHeight();
    }


    /**
     * Skips the report if adInfo or message is null; otherwise it hands both, with the position
     * id, to ReportHelper as an impression.
     */
    private static void reportAdPayEvent(AdItem adInfo, Map<String, Object> message, int adPositionId) {
        if (adInfo == null || message == null) {
            return;
        }

        ReportHelper.INSTANCE.reportImpression(adInfo,  message, adPositionId);
    }


    /**
     * 上报控件点击或曝光事件
     */
    @SafeVarargs
    public static void reportElementEvent(final Context context, final String eventId, final String sensorData, final BookChapterInfo chapterInfo, final TrackExtraData extra, boolean isExposure, final Pair<String, ?>... extraInfo) {
        // A null context or an empty eventId returns before anything is queued.
        if (context == null) {
            return;
        }

        if (StringUtils.isEmpty(eventId)) {
            return;
        }

        final Pair pageInfo = TrackHelper.resolvePageInfo(context);

        UiTasks.executeSerial(new Runnable() {
                                  @Override
                                  public void run() {


                                      // The JSON is seeded from eventId, then filled in a fixed
                                      // order: chapter info, caller extra data, page info, sensors
                                      // data and finally the extra pairs.
                                      final JSONObject json = TrackHelper.createElementJson(eventId);
                                      putChapterInfo(chapterInfo, json);

                                      if (extra != null) {
                                          TrackHelper.applyExtraData(json, extra);
                                      }

                                      TrackHelper.putPageInfo(json, pageInfo);

                                      TrackHelper.parseJsonInto(sensorData, json);

                                      // The varargs array is null only when a caller passes an
                                      // explicit null; an empty call gives an empty array.
                                      if(extraInfo != null) {
                                          TrackHelper.putPairs(json, extraInfo);
                                      }

                                      // The event name depends only on isExposure: element_expose
                                      // for exposures, element_click otherwise.
                                      AnalyticsFacade.reportEvent(isExposure ? "element_expose" : "element_click", json);

                                      // 释放
                                      ObjectPoolCenter.getInstance(JSONObject.class).release(json);
                                  }
                              }


        );
    }


    /**
     * Clicks are reported whatever the visibility; exposures are dropped unless
     * isViewVisibleEnough passes at the moment of the call.
     */
    public static void reportViewElement(final View view, final String eventId, final String sensorData, boolean isExposure, final BookChapterInfo chapterInfo, final TrackExtraData extra) {
        // 特定位置的曝光可见
        if (view == null) {
            return;
        }
        if (StringUtils.isEmpty(eventId)) {
            return;
        }

        if (isExposure) {
            if (!ReadElementAnalytics.isViewVisibleEnough(view)) {
                return;
            }
        }

        // Uses the view's own Context and passes no extra pairs.
        reportElementEvent(view.getContext(), eventId, sensorData, chapterInfo, extra, isExposure);
    }


    /**
     * Same as reportViewElement with no chapter info.
     */
    public static void reportViewElementSimple(final View view, final String eventId, final String sensorData, boolean isExposure, final TrackExtraData extra) {
        reportViewElement(view, eventId, sensorData, isExposure, null, extra);
    }

    /**
     * Reports the return from an H5 task; status is one of two fixed Chinese labels chosen by
     * isSuccess, and task_id is added only when it is non-empty.
     */
    public static void reportH5BackToApp(final Context context, final String taskId, final String sensorData, final BookChapterInfo chapterInfo, final boolean isSuccess) {
        if (context == null) {
            return;
        }

        final Pair pageInfo = TrackHelper.resolvePageInfo(context);

        UiTasks.executeSerial(new Runnable() {
                                  @Override
                                  public void run() {


                                      // No element id is given, so the JSON carries page info,
                                      // chapter data and sensors data but no element id.
                                      final JSONObject json = TrackHelper.createElementJson(null);
                                      TrackHelper.putPageInfo(json, pageInfo);
                                      putChapterInfo(chapterInfo, json);
                                      TrackHelper.parseJsonInto(sensorData, json);

                                      json.put("status", isSuccess ? "任务成功" : "任务失败");
                                      if (!StringUtils.isEmpty(taskId)) {
                                          json.put("task_id", taskId);
                                      }
                                      AnalyticsFacade.reportEvent("H5BackToApp", json);

                                      // 释放
                                      ObjectPoolCenter.getInstance(JSONObject.class).release(json);
                                  }
                              }


        );
    }


    /**
     * The page JSON is built from the Activity on the caller's thread; the remaining fields are
     * added on TrackExtraKeys.executor, and the event goes out through TrackHelper.reportEvent
     * rather than AnalyticsFacade.
     */
    public static void reportOperationPositionEvent(Activity activity, BookChapterInfo chapterInfo, int countdown, String elementName, String sensorData, final String pos, boolean isExposure) {
        if (activity == null) {
            return;
        }

        // 资源位 埋点


        final JSONObject json = TrackHelper.createPageJson(activity);

        TrackExtraKeys.executor.execute(new Runnable() {
            @Override
            public void run() {
                TrackHelper.putElementId(json, pos);
                // element_content is added only for clicks with a non-empty name; exposures never
                // carry it.
                if (!isExposure && !StringUtils.isEmpty(elementName)) {
                    json.put("element_content", elementName);
                }

                // 附加特殊解析
                TrackHelper.parseJsonInto(sensorData, json);

                // 附加书阅读书信息
                putChapterInfo(chapterInfo, json);

                // countdown is written only when it is positive, so 0 means no countdown field.
                if (countdown > 0) {
                    json.put("countdown", countdown);
                }


                // 上报事件
                TrackHelper.reportEvent(isExposure ? "operationPositionExposure" : "operationPositionClick", json);

                // 释放对象
                ObjectPoolCenter.getInstance(JSONObject.class).release(json);
            }
        });
    }


    /**
     * Passes checkPara false, so exposures are sent without the visibility check.
     */
    public static void reportOperationPositionView(final View view, BookChapterInfo chapterInfo, final int countDown, final String elementName, String sensorData, final String pos, boolean isExposure) {
        reportOperationPositionViewChecked(view, chapterInfo, countDown, elementName, sensorData, pos, isExposure, false);
    }

    /**
     * The visibility gate applies only when isExposure and checkPara are both true. A view with no
     * Activity makes reportOperationPositionEvent return early.
     */
    public static void reportOperationPositionViewChecked(View view, BookChapterInfo chapterInfo, int countdown, String elementName, String sensorData, String pos, boolean isExposure, boolean checkPara) {
        if (isExposure && checkPara) {
            if (!isViewVisibleEnough(view)) {
                // 特定位置的曝光可见
                return;
            }
        }

        reportOperationPositionEvent(ActivityUtils.getActivity(view), chapterInfo, countdown, elementName, sensorData, pos, isExposure);
    }

    /**
     * Sends the paid event through AdPreloadHelper first, then the impression through
     * reportAdPayEvent. adInfo.unitId is read before that null check, so adInfo must be non-null.
     */
    public static void reportAdPay(AdItem adInfo, Map<String, Object> message, int adPositionId, String sensorData) {
        AdPreloadHelper.trackAdMobPainEvent(adInfo.unitId, message, adPositionId, sensorData);
        reportAdPayEvent(adInfo, message, adPositionId);
    }

    /**
     * 推送消息上报
     * */
    public static void reportPushClick(final String pushTitle, final String actionName, final String sensorData) {
        // Needs no Context or page info; empty title or action name fields are left out, and the
        // sensors data is merged last.
        UiTasks.executeSerial(new Runnable() {
                                  @Override
                                  public void run() {

                                      JSONObject info = ObjectPoolCenter.getInstance(JSONObject.class).create();

                                      if (!StringUtils.isEmpty(pushTitle)) {
                                          info.put("push_title", pushTitle);
                                      }

                                      if (!StringUtils.isEmpty(actionName)) {
                                          info.put("content_name", actionName);
                                      }

                                      TrackHelper.parseJsonInto(sensorData, info);
                                      AnalyticsFacade.reportEvent("pushClick", info);


                                      // 释放对象
                                      ObjectPoolCenter.getInstance(JSONObject.class).release(info);
                                  }
                              }


        );
    }

    /**
     * 充值曝光
     */
    public static void reportRechargeExposure(View view, int countdown, String sensorData, String rechargeId) {
        // Passes null chapter info, which putChapterInfo ignores, so no book or chapter ids are
        // added.
        reportRechargeExposureDetailed(view, null, countdown, sensorData, rechargeId);
    }

    public static void reportRechargeExposureDetailed(View view, BookChapterInfo chapterInfo, final int countdown, String rechargeSensorData, final String rechargeId) {


        // The view JSON is created on the caller's thread. The element id, chapter info, sensors
        // data and a positive countdown are added later on TrackExtraKeys.executor.
        final JSONObject json = TrackHelper.createViewJson(view);

        TrackExtraKeys.executor.execute(new Runnable() {
                                     @Override
                                     public void run() {
                                         TrackHelper.putElementId(json, rechargeId);
                                         ReadElementAnalytics.putChapterInfo(chapterInfo, json);
                                         TrackHelper.parseJsonInto(rechargeSensorData, json);
                                         if (countdown > 0) {
                                             // 倒计时
                                             json.put("countdown", countdown);
                                         }

                                         TrackHelper.reportEvent("rechargeExposure", json);

                                         // 释放对象
                                         ObjectPoolCenter.getInstance(JSONObject.class).release(json);
                                     }
                                 }
        );
    }

    /**
     * Rejects a null view; with checkPara true, the exposure is sent only if more than
     * VISIBLE_AREA_PERCENT of the view is visible.
     */
    public static void reportRechargeExposureChecked(View view, BookChapterInfo chapterInfo, int countdown, String rechargeSensorData, String rechargeId, boolean checkPara) {
        if (view == null) {
            return;
        }

        if (checkPara) {
            if (!isViewVisibleEnough(view)) {
                // 特定位置的曝光可见
                return;
            }
        }

        reportRechargeExposureDetailed(view, chapterInfo, countdown, rechargeSensorData, rechargeId);
    }
}

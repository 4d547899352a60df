/*
 * Builds and reports analytics event JSON. It fills in page id and name from the current fragment
 * or activity that provides page info, element id and name from AnalyticsConstants.CHANNEL_NAMES,
 * and order or recharge fields, then passes the object to AnalyticsFacade.reportEventJson. JSON
 * objects are mostly borrowed from ObjectPoolCenter and cleared before use. Some methods release
 * the object after serialising or reporting it, while the create* methods hand the pooled object
 * to the caller. Exposure checks compare a view's visible area with its full area, reusing one
 * static Rect instead of allocating a new one each time.
 */
package com.tormelin.tracking;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.saanalytics.PageInfoProvider;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.frameutil.ResourceUtils;

import app.util.strings.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class TrackHelper {

    public final static String KEY_ELEMENT_ID = "element_id";
    public final static String KEY_PAGE_ID = "page_id";
    public final static String KEY_ELEMENT_NAME = "element_name";
    public final static String KEY_PAGE_NAME = "page_name";
    public final static String KEY_ELEMENT_POSITION = "element_position";
    public final static String KEY_LIST_SORT = "list_sort";
    public final static String KEY_NDACTION = "ndaction";
    public final static String KEY_DATA = "data";
    public final static String KEY_BOOK_ID = "book_id";
    public final static String KEY_CHAPTER_ID = "chapter_id";
    public final static String KEY_READ_CHAPTER_SORT = "read_chapter_sort";
    public final static String KEY_VALUES = "values";
    public final static String KEY_COUNTDOWN = "countdown";
    public final static String KEY_PAGE_TURNING = "page_turning";
    public final static String KEY_FONT_SIZE = "font_size";
    public final static String KEY_TYPE = "type";
    public final static String KEY_ELEMENT_TYPE = "element_type";
    public final static String KEY_CLICK_CONTENT = "click_content";
    public final static String KEY_APP_MODULE = "app_module";
    public final static String KEY_PAY_METHOD = "zffs";
    public final static String KEY_START_TYPE = "start_type";
    public final static String KEY_ELEMENT_CONTENT = "element_content";
    public final static String KEY_CURRENT_BOOK_ID = "current_book_id";
    public final static String KEY_TASK_ID = "task_id";
    public final static String KEY_IS_BOOKSHELF = "is_bookshelf";
    public final static String KEY_REQUEST_TIME = "requestTime";
    public final static String KEY_DEEPLINK = "deeplink";
    public final static String KEY_SDK = "sdk";
    public static final String KEY_H5_ELEMENT_DATA = "h5elementdata";

    // 页面ID和页面名称映射表
    private final static Map<Class<? extends Activity>, Pair<String, String>> activityPageMap = new HashMap<>();
    /**
     * Empty page id plus the app name. The name is read once from resources when the class
     * initialises, and it is what resolvePageInfo returns when no activity is found.
     */
    private final static Pair<String, String> defaultPage = new Pair<>("", ResourceUtils.getString(R.string.app_name));
    public final static String TAG = "TrackPositionHelper2";
    /**
     * Fill %s with a book id to get a JSON string holding a single book_id key.
     */
    public static final String BOOK_ID_JSON_TEMPLATE = "{\"book_id\":\"%s\"}";
    public final static String KEY_READING_DURATION = "reading_duration";
    /**
     * A percentage: a view counts as shown only when more than 66% of its area is visible.
     */
    public static final int DEFAULT_SHOW_RATE = 66;

    // 自定义事件
    public final static String EVENT_READER_EXPOSURE = "readerExposure";
    public final static String EVENT_START_READING_CHAPTER = "startReadingChapter";
    public final static String EVENT_END_READING_CHAPTER = "endReadingChapter";

    public static void reportStartReadingChapter(JSONObject json) {
        AnalyticsFacade.reportEventJson(EVENT_START_READING_CHAPTER, json);
    }

    /**
     * The returned string is built before the pooled object is released, so it does not depend on
     * that object.
     */
    public static String buildErrorJson(int code, String msg) {
        JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
        json.clear();
        json.put("code", code);
        json.put("msg", msg);
        String result = json.toString();
        ObjectPoolCenter.getInstance(JSONObject.class).release(json);
        return result;
    }

    /**
     * Starts from rechargeData parsed as JSON, or from an empty pooled object if parsing fails or
     * gives null. Page info is added only when page_id is not already present. The pay and coin
     * arguments always overwrite. extra is merged after them and can replace them, and element id
     * and name come last, so they override extra. Example: rechargeData {"page_id":"p1"} keeps p1
     * and skips the activity lookup. Whichever way it was obtained, the object is released after
     * serialising.
     */
    public static String buildRechargeJson(Activity activity, String elementId, String paySource, String payMethod, int coinCount, int giftCount, String rechargeData, JSONObject extra) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(rechargeData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json == null) {
            json = ObjectPoolCenter.getInstance(JSONObject.class).create();
            json.clear();
        }
        if (!json.containsKey(KEY_PAGE_ID)) {
            putPageInfoFromActivity(json, activity);
        }
        json.put(OrderTrackKeys.PAY_SOURCE, paySource);
        json.put(OrderTrackKeys.PAY_METHOD, payMethod);
        json.put(OrderTrackKeys.CURRENT_COIN, coinCount);
        json.put(OrderTrackKeys.CURRENT_GIFT, giftCount);
        if (extra != null) {
            json.putAll(extra);
        }
        if (!StringUtils.isEmpty(elementId)) {
            json.put(KEY_ELEMENT_ID, elementId);
            json.put(KEY_ELEMENT_NAME, AnalyticsConstants.CHANNEL_NAMES.get(elementId));
        }
        String result = json.toJSONString();
        ObjectPoolCenter.getInstance(JSONObject.class).release(json);
        return result;
    }

    public static void reportEmpty(Context context, String eventName, JSONObject json) {
    }

    /**
     * A null json is ignored. The object is not released here, so the caller still owns it.
     */
    public static void reportEvent(String eventName, JSONObject json) {
        if (json == null) {
            return;
        }
        AnalyticsFacade.reportEventJson(eventName, json);
    }

    /**
     * Unlike buildRechargeJson, values already in rechargeData take precedence here: each argument
     * is put only when its key is absent. The failure reason is always replaced, and it is a
     * nested JSON string holding code and msg. The object is released after reporting.
     */
    public static void reportOrderFail(String paySource, String payMethod, long coinCount, long giftCount, String rechargeData, int errorCode, String errorMsg) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(rechargeData);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (json == null) {
            json = ObjectPoolCenter.getInstance(JSONObject.class).create();
            json.clear();
        }
        json.put(OrderTrackKeys.FAILURE_REASON, buildErrorJson(errorCode, errorMsg));
        if (!json.containsKey(OrderTrackKeys.PAY_SOURCE)) {
            json.put(OrderTrackKeys.PAY_SOURCE, paySource);
        }
        if (!json.containsKey(OrderTrackKeys.PAY_METHOD)) {
            json.put(OrderTrackKeys.PAY_METHOD, payMethod);
        }
        if (!json.containsKey(OrderTrackKeys.CURRENT_COIN)) {
            json.put(OrderTrackKeys.CURRENT_COIN, coinCount);
        }
        if (!json.containsKey(OrderTrackKeys.CURRENT_GIFT)) {
            json.put(OrderTrackKeys.CURRENT_GIFT, giftCount);
        }
        AnalyticsFacade.reportEventJson(OrderTrackKeys.ORDER_FAIL, json);
        ObjectPoolCenter.getInstance(JSONObject.class).release(json);
    }

    /**
     * Releases json after reporting it, so callers must not use it afterwards.
     */
    private static void reportEventAndRelease(String eventName, JSONObject json) {
        if (("itemClick".equals(eventName) || "itemExposure".equals(eventName))
                && json.containsKey(KEY_BOOK_ID)) {
            json.getString(KEY_BOOK_ID);
        }
        AnalyticsFacade.reportEventJson(eventName, json);
        ObjectPoolCenter.getInstance(JSONObject.class).release(json);
    }

    /**
     * Returns a pooled object and does not release it; the caller owns it from here.
     */
    public static JSONObject createPageJson(Activity activity) {
        JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
        json.clear();
        putPageInfoFromActivity(json, activity);
        return json;
    }

    /**
     * If the view has no host activity, the returned object stays empty.
     */
    public static JSONObject createViewJson(View view) {
        JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
        json.clear();
        putPageInfoFromView(json, view);
        return json;
    }

    /**
     * Does nothing for a null or empty string. A string that fails to parse is logged and leaves
     * output unchanged, because putAll only runs after a successful parse.
     */
    public static void parseJsonInto(String jsonStr, Map<String, Object> output) {
        if (StringUtils.isEmpty(jsonStr))
            return;
        JSONObject json = null;
        try {
            json = JSON.parseObject(jsonStr);
            output.putAll(json);
        } catch (Throwable e) {
            LogHelper.logException(e);
        } finally {
            ObjectPoolCenter.getInstance(JSONObject.class).release(json);
        }
    }

    /**
     * Uses integer arithmetic with a strict comparison. Example: for a 100x100 view at rate 66, a
     * visible area of 100x70 gives 700000 > 660000, so true; a visible area of 100x66 gives
     * 660000, which is not greater, so false.
     */
    private static boolean isVisibleByArea(View view, Rect localVisibleRect, int showRate) {
        if (view == null) {
            return false;
        }
        if (localVisibleRect == null) {
            return false;
        }
        int visibleArea = localVisibleRect.width() * localVisibleRect.height();
        int allArea = view.getWidth() * view.getHeight();
        return visibleArea * 100 > allArea * showRate;
    }

    /**
     * Scratch rect that isGlobalVisible and isShownAtRate overwrite on every call; it holds the
     * result of the latest call only.
     */
    static Rect sharedVisibleRect = new Rect();

    /**
     * True if any part of the view is on screen; no area threshold is applied.
     */
    public static boolean isGlobalVisible(View fromView) {
        if (fromView == null) {
            return false;
        }
        return fromView.getGlobalVisibleRect(sharedVisibleRect);
    }

    /**
     * 返回当前元素在当前界面上曝光的占比超过 {@link #DEFAULT_SHOW_RATE} % 则返回 TRUE
     */
    public static boolean isViewShown(View fromView) {
        return isShown(fromView, true);
    }

    public static boolean isShown(View fromView, boolean checkArea) {
        return isShownAtRate(fromView, checkArea, DEFAULT_SHOW_RATE);
    }

    /**
     * When checkArea is false, any non-null view counts as shown, even if it is off-screen.
     * Otherwise the view must have a local visible rect, and that rect must pass the area
     * threshold.
     */
    public static boolean isShownAtRate(View fromView, boolean checkArea, int showRate) {
        if (fromView == null) {
            return false;
        }
        if (!checkArea) {
            return true; // 不检查面积
        }
        if (!fromView.getLocalVisibleRect(sharedVisibleRect)) {
            return false; // 当前元素不可见
        }
        // 按当前元素在当前界面中的曝光面积判断
        return isVisibleByArea(fromView, sharedVisibleRect, showRate);
    }

    /**
     * element_name is whatever CHANNEL_NAMES.get returns for the id. Empty arguments leave their
     * keys out entirely.
     */
    public static JSONObject createElementJsonWithAction(String elementId, String elementAction) {
        JSONObject json = ObjectPoolCenter.getInstance(JSONObject.class).create();
        json.clear();
        if (!StringUtils.isEmpty(elementId)) {
            json.put(KEY_ELEMENT_ID, elementId);
            json.put(KEY_ELEMENT_NAME, AnalyticsConstants.CHANNEL_NAMES.get(elementId));
        }
        if (!StringUtils.isEmpty(elementAction)) {
            json.put(KEY_ELEMENT_POSITION, elementAction);
        }
        return json;
    }

    public static final JSONObject createElementJson(String elementId) {
        return createElementJsonWithAction(elementId, null);
    }

    public static void putElementInfo(JSONObject json, String elementId, String elementAction) {
        if (json == null)
            return;
        if (!StringUtils.isEmpty(elementId)) {
            json.put(KEY_ELEMENT_ID, elementId);
            json.put(KEY_ELEMENT_NAME, AnalyticsConstants.CHANNEL_NAMES.get(elementId));
        }
        if (!StringUtils.isEmpty(elementAction)) {
            json.put(KEY_ELEMENT_POSITION, elementAction);
        }
    }

    /**
     * Passing "" means element_position is left as it was.
     */
    public static void putElementId(JSONObject json, String elementId) {
        putElementInfo(json, elementId, "");
    }

    /**
     * Prefers the current fragment when it provides page info, then the activity; without either,
     * the page id is "" and the name is the activity title. A null host activity gives the default
     * page info; a null title throws.
     */
    public static Pair<String, String> resolvePageInfo(Context activity) {
        Activity hostActivity = ActivityUtils.getActivityFromContext(activity);
        if (hostActivity == null) {
            return defaultPage;
        }
        PageInfoProvider target = null;
        if (hostActivity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) hostActivity;
            // Only a BaseActivity that supports fragments looks at its current fragment. An
            // exception from that lookup is logged, and the method falls back to the activity.
            if (baseActivity.supportFragment()) {
                try {
                    Fragment fragment = baseActivity.getCurrentFragment();
                    if (fragment instanceof PageInfoProvider) {
                        target = (PageInfoProvider) fragment;
                    }
                } catch (Throwable e) {
                    LogHelper.logException(e);
                }
            }
        }
        if (target == null && hostActivity instanceof PageInfoProvider) {
            target = (PageInfoProvider) hostActivity;
        }

        String pageId = target == null ? "" : target.getPageId();
        CharSequence pageName = target == null ? hostActivity.getTitle() : target.getTitle();

        return new Pair<>(pageId, pageName.toString());
    }

    /**
     * json must be non-null. The activity is resolved through the context path, and a null
     * activity gives defaultPage.
     */
    public static void putPageInfoFromActivity(JSONObject json, Activity hostActivity) {
        Pair<String, String> results = resolvePageInfoFromContext(hostActivity);
        json.put(KEY_PAGE_ID, results.first);
        json.put(KEY_PAGE_NAME, results.second);
    }

    /**
     * A view with no host activity leaves json unchanged.
     */
    public static void putPageInfoFromView(JSONObject json, View view) {
        Activity hostActivity = ActivityUtils.getActivityFromView(view);
        if (hostActivity == null)
            return;
        putPageInfoFromActivity(json, hostActivity);
    }

    public static Pair<String, String> resolvePageInfoFromContext(Context context) {
        Activity hostActivity = ActivityUtils.getActivityFromContext(context);

        return resolvePageInfo(hostActivity);
    }

    /**
     * 把pageId和pageName放入json中
     *
     * @param pageInfo first - pageId; second - pageName;
     */
    public static void putPageInfo(JSONObject json, Pair<String, String> pageInfo) {
        if (json == null || pageInfo == null)
            return;
        json.put(TrackHelper.KEY_PAGE_ID, pageInfo.first);
        json.put(TrackHelper.KEY_PAGE_NAME, pageInfo.second);
    }

    /**
     * 页面id和页面名称放入json；元素为标签操作按钮时改为移除页面id和页面名称
     */
    public static void putPageInfoFromContext(JSONObject json, Context context) {
        // Order matters: element_id must already be in json before this call. When it equals the
        // tab operation button's positionId, the page keys are removed rather than set.
        if (json == null || context == null)
            return;
        String elementId = json.getString(KEY_ELEMENT_ID);
        if (AnalyticsConstants.TAB_OPERATION_BUTTON.positionId.equals(elementId)) {
            json.remove(TrackHelper.KEY_PAGE_ID);
            json.remove(TrackHelper.KEY_PAGE_NAME);
            return;
        }

        Pair<String, String> pageInfo = resolvePageInfoFromContext(context);

        putPageInfo(json, pageInfo);
    }

    /**
     * 只向json添加key-value
     */
    @SafeVarargs
    public static void putPairs(JSONObject json, Pair<String, ?>... fields) {
        if (fields != null)
            for (Pair<String, ?> curPair : fields) {
                if (curPair == null) {
                    continue;
                }
                String key = curPair.first;
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                Object value = curPair.second;
                json.put(key, value);
            }
    }

    /**
     * Key and event names for order events. PAY_METHOD has the same value as KEY_PAY_METHOD.
     */
    public interface OrderTrackKeys {
        String CODE = "code", MSG = "msg", PAY_SOURCE = "pay_source", PAY_ID = "pay_id",
                PAY_METHOD = "zffs", CURRENT_COIN = "current_coin", CURRENT_GIFT = "current_gift", ORDER_ID = "order_id",
                STEP = "step", FAILURE_REASON = "failure_reason",
                ORDER_FAIL = "orderFail", ORDER_SUCCESS = "orderSuccess",
                IS_SUCCESS = "is_success", ORDER_CREATE_ACTION = "orderCreateAction", ERROR_PARAMETER = "error_parameter",
                UUID = "uuid", NET_STATUS = "cd_net_status", NET_WAP_STATUS = "cd_net_wap_status", NET_WIFI_STATUS = "cd_net_wifi_status",
                REQUEST_CONTENT = "request_content", SEARCH_GOOGLE_PRODUCT_CONTENT = "search_google_product_content", ORDER_PAY_PROCESS = "orderPayProcess",
                PAY_TYPE = "pay_type", JUMP_URL = "jump_url", ITEM_ID = "item_id";

    }

    public interface BuyEventLevel {
        int RECHARGE = 1;
        int RECHARGE_CREATE_ORDER = 2;
        int RECHARGE_INVOKE_PAY = 3;
        int RECHARGE_FINISH = 4;
    }

    /**
     * Steps run in order, so later ones win: current_book_id (skipped when it is "0"), then the
     * keys from extraJsonA, then those from extraJsonB, which overwrite A, then type,
     * element_type, click_content, book_id, chapter_id and values. Example: extraJsonA
     * {"type":"x"} with extra.type "y" ends with type "y".
     */
    public static void applyExtraData(JSONObject resultJson, TrackExtraData extra) {
        if (resultJson == null || extra == null)
            return;
        if (!TextUtils.isEmpty(extra.currentBookId) && !"0".equals(extra.currentBookId)) {
            resultJson.put(KEY_CURRENT_BOOK_ID, extra.currentBookId);
        }
        if (!TextUtils.isEmpty(extra.extraJsonA)) {
            try {
                JSONObject jsonA = JSON.parseObject(extra.extraJsonA);
                resultJson.putAll(jsonA);
                // The parsed object goes back to the pool once its keys have been copied. A parse
                // error is logged and the remaining steps still run.
                ObjectPoolCenter.getInstance(JSONObject.class).release(jsonA);
            } catch (Throwable e) {
                LogHelper.logException(e);
            }
        }
        if (!TextUtils.isEmpty(extra.extraJsonB)) {
            try {
                JSONObject jsonB = JSON.parseObject(extra.extraJsonB);
                resultJson.putAll(jsonB);
                ObjectPoolCenter.getInstance(JSONObject.class).release(jsonB);
            } catch (Throwable e) {
                LogHelper.logException(e);
            }
        }
        if (!TextUtils.isEmpty(extra.type)) {
            resultJson.put(TrackHelper.KEY_TYPE, extra.type);
        }
        if (extra.elementType != TrackExtraData.DEFAULT_ELEMENT_TYPE) {
            resultJson.put(TrackHelper.KEY_ELEMENT_TYPE, extra.elementType);
        }
        if (!TextUtils.isEmpty(extra.clickContent)) {
            resultJson.put(TrackHelper.KEY_CLICK_CONTENT, extra.clickContent);
        }
        if (!TextUtils.isEmpty(extra.bookId)) {
            resultJson.put(TrackHelper.KEY_BOOK_ID, extra.bookId);
        }
        if (!TextUtils.isEmpty(extra.chapterId)) {
            resultJson.put(TrackHelper.KEY_CHAPTER_ID, extra.chapterId);
        }
        if (extra.values != null && extra.values.size() > 0) {
            resultJson.put(TrackHelper.KEY_VALUES, extra.values);
        }
    }

    /**
     * 上报结束阅读章节
     *
     * @param readDuration 阅读时长（毫秒）
     */
    public static void reportEndReadingChapter(JSONObject json, long readDuration) {
        if (json == null) {
            return;
        }
        // Converts milliseconds to whole seconds by truncation; for example, 2999 becomes 2. json
        // is not released, so the caller keeps ownership.
        json.put(TrackHelper.KEY_READING_DURATION, (int) (readDuration / 1000));
        AnalyticsFacade.reportEventJson(TrackHelper.EVENT_END_READING_CHAPTER, json);
    }


}

/*
 * Collects the payload key names, event type names and operation-position records used when
 * building analytics data. Each ChannelInfo pairs a position id string with a display name. A
 * static block registers every declared ChannelInfo constant into CHANNEL_NAMES so a name can be
 * looked up by id. Most of these fields are public and non-final, so the map holds the pairs that
 * existed when the class was initialized.
 */
package com.tormelin.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Key names, event types, and channel positions shared by the reporting code. It cannot be
 * subclassed.
 */
public final class AnalyticsConstants {
    /**
     * TrackPositionHelper writes the same literal strings position, type, serial and modulename
     * instead of these constants. Changing a value here does not change what it emits.
     */
    public static final String POSITION = "position";
    public static final String TYPE = "type";
    public static final String LOAD_TIME_POSITION = "loadtimeposition";
    public static final String BOOK_ID = "bookid";
    public static final String BOOK_NAME = "bookname";
    public static final String CHANNEL_ID = "channelid";
    public static final String SEND_ID = "sendid";
    public static final String CHAPTER_ID = "chapterid";
    public static final String SERIAL = "serial";
    public static final String MODULE_NAME = "modulename";
    public static final String SOURCE = "source";
    public static final String UUID = "uuid";
    public static final String SENSORS_DATA = "sensorsdata";
    public static final String RECHARGE_SENSORS_DATA = "rechargesensorsdata";
    public static final String CLICK = "Click";
    public static final String MODULE_ID = "moduleid";
    public static final String EXPOSURE = "Exposure";
    /**
     * A mutable pair. The constants below are shared instances, so assigning their fields changes
     * them for every reader. CHANNEL_NAMES is not updated when that happens.
     */
    public static class ChannelInfo {
        public ChannelInfo(String positionId, String positionName) {
            this.positionId = positionId;
            this.positionName = positionName;
        }
        public String positionId;
        public String positionName;
    }

    /**
     * Public and non-final. Reassigning one of these after class initialization leaves
     * CHANNEL_NAMES holding the old pair.
     */
    public static ChannelInfo RECHARGE_POPUP = new ChannelInfo("100651", "充值弹层");
    public static ChannelInfo HALF_SCREEN_D = new ChannelInfo("100708", "半屏D");
    public static ChannelInfo HALF_SCREEN_BANNER = new ChannelInfo("100720", "半屏banner位");
    public static ChannelInfo BOTTOM_DIALOG = new ChannelInfo("100351", "底部弹框");
    public static ChannelInfo CHAPTER_END_PUSH = new ChannelInfo("100352", "章末推送");
    public static ChannelInfo FLOATING_WINDOW = new ChannelInfo("100391", "悬浮窗");
    public static ChannelInfo POPUP = new ChannelInfo("100390", "弹窗");
    public static ChannelInfo SPLASH = new ChannelInfo("100363", "开屏");
    public static ChannelInfo BANNER = new ChannelInfo("100359", "banner位");
    public static ChannelInfo RECHARGE_LIST = new ChannelInfo("100025", "充值列表");
    public static ChannelInfo COIN_WELFARE = new ChannelInfo("100024", "阅币福利包");
    public static ChannelInfo SVIP_SUBSCRIPTION = new ChannelInfo("100365", "svip订阅");
    public static ChannelInfo VIP_GUIDE = new ChannelInfo("100120", "VIP引导入口");
    public static ChannelInfo READER_BACK_PUSH = new ChannelInfo("100400", "阅读器返回推");
    public static ChannelInfo BOOKSHELF_TOP = new ChannelInfo("100366", "书架顶部");
    public static ChannelInfo COIN_WELFARE_LIST = new ChannelInfo("100031", "阅币福利包列表");
    public static ChannelInfo TAB_OPERATION_BUTTON = new ChannelInfo("100671", "tab栏运营位按钮");
    public static ChannelInfo ACTIVITY_ZONE = new ChannelInfo("100126", "活动专区");
    public static ChannelInfo THIRD_PARTY_PAGE_ENTRY = new ChannelInfo("100356", "浏览第三方页面入口");
    public static ChannelInfo SUBSCRIPTION_MANAGE_ENTRY = new ChannelInfo("100138", "订阅管理入口");

    /**
     * Interface fields are implicitly public static final, so these behave as compile-time string
     * constants.
     */
    public interface EventTypes {
        String CD_TIMING = "CDTiming";
        String APP_LAUNCH = "appLaunch";// 启动
        String SYSTEM_BROADCAST_RECEIVER = "systemBroadcastReceiver";
        String OPERATION_POSITION = "operationPosition";// 运营位展示
        String OPERATION_POSITION_EXPOSURE = "operationPositionExposure";// 运营位曝光
        String OPERATION_POSITION_CLICK = "operationPositionClick";// 运营位点击
        String ITEM = "item";
        String RECHARGE = "recharge";// 充值信息
        String BOOK_DETAIL = "bookDetail";// 书籍详情
        String LOGIN_ACTION = "loginAction";// 登录
        String SEARCH = "search";// 搜索
        String SEARCH_RESULT = "searchResult";// 搜索结果展示
        String SEARCH_RESULT_CLICK = "searchResultClick";//搜索结果点击
        String SEARCH_RESULT_EXPOSURE = "searchResultExposure";//搜索结果曝光
        String VOICE_READING_BEGIN = "voiceReadingBegin";
        String VOICE_READING_END = "voiceReadingEnd";
        String REMOVE_BOOKLIST = "removeBooklist";
        String ADD_BOOKSHELF = "addBookshelf";
        String PUSH_CLICK = "pushClick";//点击推送
        String ITEM_CLICK = "itemClick";
        String ITEM_EXPOSURE = "itemExposure";
        String RECHARGE_EXPOSURE = "rechargeExposure";// 充值曝光
        String H5_BACK_TO_APP = "H5BackToApp";

        /**
         * Two naming styles coexist: the click and expose names use snake_case while elementClose
         * uses camelCase. Compare against the constants rather than a hand-typed form.
         */
        String ELEMENT_CLICK = "element_click";
        String ELEMENT_CLOSE = "elementClose";
        String ELEMENT_EXPOSE = "element_expose";

        String COMPLETE_TASK_CLICK = "completeTaskClick";

        /**
         * These hold the same strings as ELEMENT_CLICK and ELEMENT_EXPOSE, so the two names cannot
         * be told apart by value.
         */
        String ELEMENT_CLICK_ALT = "element_click";
        String ELEMENT_EXPOSE_ALT = "element_expose";
    }

    /**
     * Unlike the other positions, this reference is final and cannot be replaced.
     */
    public static   final ChannelInfo HIGH_FREQ_COOLDOWN_POPUP = new ChannelInfo("101365", "高频阅读冷却弹窗");
    /**
     * A placeholder with empty id and name. It is registered like the others.
     */
    public static  ChannelInfo EMPTY = new ChannelInfo("", "");

    /**
     * Maps each position id to its display name and is filled by the static block. It is a plain
     * public HashMap with no synchronization.
     */
    public static Map<String, String> CHANNEL_NAMES = new HashMap<>();

    /**
     * Null entries are ignored. A repeated position id overwrites the earlier name, because
     * HashMap.put replaces the existing value.
     */
    private static void registerPosition(ChannelInfo info) {
        if (info == null) {
            return;
        }
        CHANNEL_NAMES.put(info.positionId, info.positionName);
    }

    static {
        // Java runs static initializers in textual order, so this block only works because it sits
        // after every ChannelInfo field and after CHANNEL_NAMES. If it moved above them, it would
        // meet null fields or a null map.
        registerPosition(VIP_GUIDE);
        registerPosition(SUBSCRIPTION_MANAGE_ENTRY);
        registerPosition(HIGH_FREQ_COOLDOWN_POPUP);
        registerPosition(EMPTY);
        registerPosition(THIRD_PARTY_PAGE_ENTRY);
        registerPosition(ACTIVITY_ZONE);
        registerPosition(TAB_OPERATION_BUTTON);
        registerPosition(BOOKSHELF_TOP);
        registerPosition(READER_BACK_PUSH);
        registerPosition(BANNER);
        registerPosition(SPLASH);
        registerPosition(POPUP);
        registerPosition(FLOATING_WINDOW);
        registerPosition(CHAPTER_END_PUSH);
        registerPosition(BOTTOM_DIALOG);
        registerPosition(HALF_SCREEN_BANNER);
        registerPosition(HALF_SCREEN_D);
        registerPosition(RECHARGE_POPUP);
        registerPosition(RECHARGE_LIST);
        registerPosition(COIN_WELFARE);
        registerPosition(SVIP_SUBSCRIPTION);
        registerPosition(COIN_WELFARE_LIST);
    }
}

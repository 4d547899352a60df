/*
 * Holds the string keys and fixed values that ApiRequest writes into its query map and device
 * JSON, plus path markers and message strings. Keys are case-sensitive and some differ only by
 * case: UtcOffset goes into the query built by fillParams, while utcoffset goes into the device
 * JSON. API_HOST_PATH is the substring that makes buildUrlForTag drop a base URL and fall back to
 * the default. PT_VALUE is a string, while COREVER_VALUE and SHOW_JSON_VALUE are ints; each
 * reaches the URL through toString and URL encoding.
 */
package app.config3;

/**
 * URL 拼接时使用的常量，其中包含了 key 类型的常量和在 key 中间分隔符的常量
 *
 */
public final class UrlConstants {

    /**
     * The private constructor keeps the holder from being instantiated; every member is a static
     * final constant.
     */
    private UrlConstants() {}

    // ==================== 特殊用途常量 ====================

    /** 是否显示 json 格式字段 */
    public static final String SHOW_JSON = "showjson";
    /**
     * Sent as showjson=1 only when ApiRequest is built with the json flag; buildUrlWithVersion
     * always refills the map with that flag false.
     */
    public static final int SHOW_JSON_VALUE = 1;

    // ==================== URL参数键名常量 ======================

    /** 配置版本 */
    public static final String CONFIG_VER = "configVer";

    /** 系统语言 */
    public static final String SYS_LANGUAGE = "syslanguage";

    /** 是否广告包 */
    public static final String IS_AD_PACKAGE = "IsAdPackage";

    /** 屏幕高度 */
    public static final String SCREEN_HEIGHT = "sh";

    /** 屏幕宽度 */
    public static final String SCREEN_WIDTH = "sw";

    /** 屏幕密度 */
    public static final String DENSITY = "density";

    /** 语言ID */
    public static final String LANG_ID = "LangId";

    /** 唯一应用ID */
    public static final String UNIQUE_APP_ID = "UniqueAppId";

    /** UTC偏移量 */
    public static final String UTC_OFFSET = "UtcOffset";

    /** 用户ID */
    public static final String USER_ID = "userid";

    /** UID */
    public static final String UID = "uid";

    /** 昵称 */
    public static final String NICKNAME = "nickname";

    /** IDFA */
    public static final String IDFA = "idfa";

    /** 发送ID */
    public static final String SEND_ID = "sendid";

    /** 商店国家代码 */
    public static final String STORE_COUNTRY_CODE = "storeCountryCode";

    // ==================== 部分在 toDeviceJson 方法中独有的字段 ====================

    /** 区域 */
    public static final String LOCALE = "locale";

    /** 操作系统版本 */
    public static final String OS_VER = "osver";

    /** 安卓ID */
    public static final String ANDROID_ID = "androidid";

    /** 时间戳 */
    public static final String TIMESTAMP = "timestamp";

    /** UTC偏移量（小写） */
    public static final String UTC_OFFSET_LOWER = "utcoffset";

    /** 设备2 */
    public static final String DEVICE2 = "device2";

    /** 构建版本 */
    public static final String BUILD = "build";

    // ==================== URL路径常量 ====================

    /** API路径 */
    public static final String API_PATH = "/api.aspx";

    /** API主机路径（用于判断） */
    public static final String API_HOST_PATH = "mpay.books.example/api.aspx";

    // ==================== 异常消息常量 ====================

    /** URL异常消息 */
    public static final String URL_EXCEPTION_MSG = "url exception";

    /** URL工具标签 */
    public static final String URL_UTILS_TAG = "UrlUtils";

    /** URL前缀 */
    public static final String URL_PREFIX = "url:";

    /** 分隔符 */
    public static final String SEPARATOR = "---";

    /** 参数值为空消息 */
    public static final String PARAM_VALUE_NULL_MSG = "getParameterString Value Null";

    // ==================== URL参数键名常量（在 buildUrlForTag、buildUrlWithVersion、fillParams 方法中出现的字段）====================

    /** Action ID */
    public static final String ACTION_ID = "actionid";

    /** 会话ID */
    public static final String SID = "sid";

    /** 渠道 */
    public static final String CHANNEL = "chl";

    /** 设备GUID */
    public static final String GUID = "guid";

    /** mt 参数 */
    public static final String MT = "mt";

    /** 平台类型 */
    public static final String PT = "pt";

    /** 平台类型值 */
    public static final String PT_VALUE = "2";

    /** IMEI */
    public static final String IMEI = "imei";

    /** 协议版本 */
    public static final String VER = "ver";

    /** x 参数 */
    public static final String X = "x";

    /** xguid 参数 */
    public static final String XGUID = "xguid";

    /** 设备GUID（Android ID） */
    public static final String ANDROID_ID_FOR_GUID = "AndroidIdForDeviceGUID";

    /** 设备ID */
    public static final String UNIQUE_CD_READER_ID = "UniqueCdReaderId";

    /** 固定IMEI */
    public static final String FIX_IMEI = "fiximei";

    /** 核心版本 */
    public static final String COREVER = "corever";

    /** 核心版本值 */
    public static final int COREVER_VALUE = 2;

    /** 应用版本 */
    public static final String APPVER = "appver";

    /** 操作系统版本 */
    public static final String SYS_RELEASE_VER = "sysreleasever";

    /** 设备型号 */
    public static final String DEVICE = "device";
}

/*
 * Collects the fixed keys, numeric ids and event names that the analytics code sends, grouped into
 * nested interfaces whose fields are implicitly public static final. Almost all of them are
 * compile-time constants, which javac copies into each caller. A changed value therefore reaches
 * other modules only when they are recompiled, and reading one does not initialize the interface
 * that declares it. The page-name fields in EventIds are the exception: they are read from string
 * resources when EventIds is initialized.
 */
package com.tormelin.commonlib.analytics;

import com.tormelin.commonlib.R;
import com.tormelin.commonlib.common.ResourceUtil;

/**
 * 数据打点常量类
 */
public class AnalyticsConstants {

    public static final String LOAD_TIME_POSITION = "loadtimeposition";
    /**
     * SaAnalyticsFacade.applySendId uses this value as a switch case label, which compiles only
     * because it is a compile-time constant; a map key must equal it exactly, lower case included.
     */
    public static final String SEND_ID = "sendid";

    public static final String BOOK_ID = "bookid";
    public static final String BOOK_NAME = "bookname";

    public static final String CHAPTER_ID = "chapterid";

    /**
     * Keys are matched as exact strings, so a caller writing "adUnitId" would produce a separate
     * parameter rather than this one.
     */
    public static final String AD_UNIT_ID = "adunitid";                             //广告id
    public static final String POSITION = "position";                               //位置
    public static final String STYLE = "style";                                     //样式
    public static final String MODULE_ID = "moduleid";
    public static final String MODULE_NAME = "modulename";
    public static final String SERIAL = "serial";
    public static final String TYPE = "type";                                       //类型
    public static final String SOURCE = "source";                                   //来源

    /**
     * These two keys use underscores, unlike the joined lower-case keys above, so copy them as
     * written rather than by pattern.
     */
    public static final String MEMORY_SIZE_M = "memory_size_m";                               //内存使用情况
    public static final String THREAD_SIZE = "thread_size";                               //线程的数目

    /**
     * 渠道id
     */
    public static final String CHANNEL_ID = "channelid";


    /**
     * Camel case, unlike the other top-level keys; string comparison is case-sensitive, so
     * "apinetworktrace" would not match.
     */
    public static final String API_NETWORK_TRACE = "apiNetworkTrace";

    /**
     * 用户行为(id)类型
     */
    public interface ReportIds {
        /**
         * The letter suffix does not change the value: all four fields equal 50350200L, so code
         * comparing the numbers sees one id for any of them.
         */
        public final static long ID_50350200_A = 50350200L;
        public final static long ID_50350200_B = 50350200L;
        public final static long ID_50350200_C = 50350200L;
        public final static long ID_50350200_D = 50350200L;

        public final static long ID_20110100 = 20110100L;

        public final static long ID_80010100 = 80010100L;

        public final static long ID_50350100 = 50350100L;

        public final static long ID_50350300 = 50350300L;

        public final static long ID_50350000 = 50350000L;

        /**
         * Five ids run in sequence from 99970000L to 99970004L, and each field name repeats its
         * own value.
         */
        public final static long ID_99970000 = 99970000L;
        public final static long ID_99970001 = 99970001L;
        public final static long ID_99970002 = 99970002L;
        public final static long ID_99970003 = 99970003L;
        public final static long ID_99970004 = 99970004L;

    }

    /**
     * 错误统计事件名
     */
    public interface ErrorEventNames {
        /**
         * Event names are compared case-sensitively, so each must be copied exactly as written.
         */
        public static final String APP_ERROR = "AppError";
        public static final String PRELOAD_VIDEO_CHECK = "PreloadVideoCheck";
        public static final String ADMOB_REWARD_ERROR = "AdmobRewardError";
        public static final String ADMOB_AD_ERROR = "AdMobAdError";
        public static final String CD_NATIVE_CRASH = "CDNativeCrash";
        public static final String MONITOR_ADVERTISE_MEMORY = "MonitorAdvertiseMemory";
        public static final String TYPESET_ERROR = "TypesetError";
        public static final String APP_INFO = "AppInfo";
    }

    /**
     * 广告相关事件名
     */
    public interface AdEventNames {
        /**
         * Most names here start with a capital letter, but the last three begin in lower case;
         * because matching is exact, keep each spelling as it stands.
         */
        public static final String READ_REWARD_LOAD = "ReadRewardLoad";
        public static final String BOOKSHELF_REWARD_LOAD = "BookshelfRewardLoad";
        public static final String H5_REWARD_LOAD = "H5RewardLoad";
        public static final String BOOKSHELF_NATIVE_AD = "BookshelfNativeAd";
        public static final String SPLASH_AD = "SplashAd";
        public static final String CHAPTER_END_NATIVE_AD = "chapterEndNativeAd";
        public static final String PAGE_INSERT = "pageInsert";
        public static final String READ_FOOTER = "readFooter";

    }

    /**
     * 事件ID
     */
    public interface EventIds {
        /**
         * Event ids are digit strings, not numbers: compare them with equals, and note that length
         * matters, since "10007" and "100070" are different ids.
         */
        public static final String EVENT_100571 = "100571";

        public static final String EVENT_100238 = "100238";
        public static final String EVENT_100495 = "100495";

        public static final String EVENT_100569 = "100569";
        public static final String EVENT_100554 = "100554";
        public static final String EVENT_100340 = "100340";
        public static final String EVENT_100022 = "100022";
        public static final String EVENT_100052 = "100052";
        public static final String EVENT_100054 = "100054";
        public static final String EVENT_100493 = "100493";
        public static final String EVENT_100381 = "100381";
        public static final String EVENT_100373 = "100373";
        public static final String EVENT_100570 = "100570";
        public static final String EVENT_100485 = "100485";
        public static final String EVENT_100475 = "100475";
        public static final String EVENT_100474 = "100474";
        public static final String EVENT_100458 = "100458";
        public static final String EVENT_100229 = "100229";
        public static final String EVENT_100240 = "100240";
        public static final String EVENT_100237 = "100237";
        public static final String EVENT_100235 = "100235";
        public static final String EVENT_100305 = "100305";
        public static final String EVENT_100264 = "100264";
        public static final String EVENT_100078 = "100078";
        public static final String EVENT_100456 = "100456";
        public static final String EVENT_100455 = "100455";
        public static final String EVENT_10007 = "10007";
        /**
         * The _A and _B fields share the value "100453", so they are interchangeable wherever they
         * are sent.
         */
        public static final String EVENT_100453_A = "100453";
        public static final String EVENT_100500 = "100500";
        public static final String EVENT_100453_B = "100453";
        public static final String EVENT_10006 = "10006";
        public static final String EVENT_100649 = "100649";
        public static final String EVENT_10003 = "10003";

        public static final String EVENT_100648 = "100648";

        public static final String EVENT_100610 = "100610";

        public static final String EVENT_100452 = "100452";
        public static final String EVENT_100021 = "100021";
        public static final String EVENT_100023 = "100023";
        public static final String EVENT_10001 = "10001";

        /**
         * Not a compile-time constant: ResourceUtil.getString runs once, when EventIds is first
         * initialized, and reading any of these page-name fields triggers that initialization. The
         * text then stays fixed for the life of the process, so a later locale change is not
         * reflected.
         */
        public static final String PAGE_BOOK_STORE_NAME = ResourceUtil.getString(R.string.BookStoreActivity);
        public static final String EVENT_100774 = "100774";

        /**
         * All five resource lookups run together, in declaration order, during that single
         * initialization; an exception from any of them makes it fail with
         * ExceptionInInitializerError, after which every non-constant access to EventIds throws
         * NoClassDefFoundError.
         */
        public static final String PAGE_NEWER_WELFARE_NAME = ResourceUtil.getString(R.string.NewerWelfareActivity);
        public static final String EVENT_10005 = "10005";

        public static final String PAGE_BOOK_SHELF_NAME = ResourceUtil.getString(R.string.BookShelfActivity);
        public static final String EVENT_10008 = "10008";

        public static final String PAGE_SEARCH_RESULT_NAME = ResourceUtil.getString(R.string.SearchResultActivity);
        public static final String EVENT_10004 = "10004";

        public static final String PAGE_SEARCH_NAME = ResourceUtil.getString(R.string.SearchActivity);
        public static final String EVENT_100364 = "100364";

        public static final String EVENT_100377 = "100377";


        public static final String EVENT_100225 = "100225";

        public static final String PAGE_PERSONAL_NAME = ResourceUtil.getString(R.string.Personal2Activity);
        public static final String EVENT_10031 = "10031";

        public static final String EVENT_100496 = "100496";
        public static final String EVENT_100494 = "100494";
        public static final String EVENT_100492 = "100492";
        public static final String EVENT_100049 = "100049";
    }

}

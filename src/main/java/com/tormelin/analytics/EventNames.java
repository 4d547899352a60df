package com.tormelin.analytics;

/**
 * 事件名称
 */
public class EventNames {
    /**
     * 启动APP
     * */
    public static final String OPEN_APP = "open_app";

    /**
     * 阅读书籍
     * */
    public static final String READ_BOOK = "read_book";
    /**
     * 阅读漫画
     * */
    public static final String READ_BOOK_COMIC = "read_book_comic";
    /**
     * 阅读听书
     * */
    public static final String READ_BOOK_READ_VOICE = "read_book_read_voice";
    /**
     * 阅读声音漫画
     * */
    public static final String READ_BOOK_SOUND_COMIC = "read_book_sound_comic";
    /**
     * 签到
     * */
    public static final String CHECK_IN = "check_in";
    /**
     * 章节购买/打包购买
     * */
    public static final String BULK_CHAPTER_BUY = "bulk_chapter_buy";

    /**
     * 章节购买/单章购买
     * */
    public static final String SINGLE_CHAPTER_BUY = "single_chapter_buy";
    /**
     * 真人声音书 - 打包购买
     * */
    public static final String BULK_CHAPTER_BUY_REAL_VOICE = "bulk_chapter_buy_real_voice";
    /**
     * 真人声音书 - 单章购买
     * */
    public static final String SINGLE_CHAPTER_BUY_REAL_VOICE = "single_chapter_buy_real_voice";
    /**
     * 漫画 - 打包购买
     * */
    public static final String BULK_CHAPTER_BUY_COMIC = "bulk_chapter_buy_comic";
    /**
     * 漫画 - 单章购买
     * */
    public static final String SINGLE_CHAPTER_BUY_COMIC = "single_chapter_buy_comic";


    /**
     * 充值 按额度购买
     * */
    public static final String CHARGE_AMOUNT = "charge_amount";
    /**
     * 充值 - 订阅
     * */
    public static final String CHARGE_SUBSCRIBE = "charge_subscribe";

    /**
     * 分享
     * */
    public static final String SHARE = "share";
    /**
     * 点击充值按钮
     */
    public static final String GO_CHARGE = "go_charge";

    /**
     * 提交评论
     * */
    public static final String DO_COMMENT = "do_comment";

    /**
     * 活动
     * */
    public static final String PARTY_ACTIVITY = "party_activity";
}

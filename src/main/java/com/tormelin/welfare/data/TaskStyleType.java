package com.tormelin.welfare.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 福利中心->任务样式类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TaskStyleType {
    /**
     * 普通样式(默认)
     */
    int NORMAL_TYPE = 1;

    /**
     * 步数样式
     */
    int STEP_TYPE = 2;

    /**
     * 吃货样式
     */
    int EAT_TYPE = 3;

    /**
     * 看书
     */
    int READ_BOOK_TYPE = 4;

    /**
     * 玩游戏
     */
    int PLAY_GAME_TYPE = 5;

    /**
     * 视频广告
     */
    int WATCH_AD_TYPE = 6;

    /**
     * 视频广告+开宝箱
     */
    int WATCH_BOX_AD_TYPE = 7;
}

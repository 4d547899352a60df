package com.tormelin.welfare.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 福利中心签到按钮类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SignBtnType {
    /**
     * 已领取
     */
    int FINISH = 0;
    /**
     * 立即签到
     */
    int TO_SIGN = 1;
    /**
     * 立即补签
     */
    int MAKE_UP = 2;
    /**
     * 翻倍补签
     */
    int EXTRA_REWARD = 3;
    /**
     * 浏览第三页
     */
    int BROWSE_THIRD_PAGE = 4;
}

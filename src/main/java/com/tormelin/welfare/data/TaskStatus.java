package com.tormelin.welfare.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 福利中心->任务信息任务状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TaskStatus {
    /**
     * 正常的
     */
    int NORMAL = 0;
    /**
     * 待领取的
     */
    int CLAIM = 1;
    /**
     * 已完成的
     */
    int COMPLETED = 2;
}

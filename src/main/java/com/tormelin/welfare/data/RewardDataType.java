/*
 * Integer constants 1 to 4 naming reward result kinds; SOURCE retention drops the annotation after
 * compilation, leaving only the int values.
 */
package com.tormelin.welfare.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RewardDataType {
    int FAILED = 1;
    /**
     * 领取成功
     */
    int SUCCESS = 2;
    /**
     * 预览
     */
    int REWARD_PREVIEW = 3;
    /**
     * 激励视频
     */
    int REWARD_AD = 4;
}

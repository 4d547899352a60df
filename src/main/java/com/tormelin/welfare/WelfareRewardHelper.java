package com.tormelin.welfare;

import android.content.Context;

import com.tormelin.welfare.data.WelfareFullSignRewardInfoVo;
import com.tormelin.welfare.data.WelfareSignGetRewardDataVo;

/**
 * Turns the week's full sign-in reward into the data of the reward dialog; its button claims the
 * reward while the reward is earned and not yet taken.
 */
public final class WelfareRewardHelper {

    private WelfareRewardHelper() {
    }

    public static WelfareSignGetRewardDataVo toRewardData(Context context, WelfareFullSignRewardInfoVo fullReward) {
        WelfareSignGetRewardDataVo data = new WelfareSignGetRewardDataVo();
        data.setTitle(context.getString(R.string.wc_checkin_gift_button));
        data.setRewardList(fullReward.getRewardList());
        data.setHasGet(fullReward.getHasGet());
        data.setBtnTitle(context.getString(R.string.wc_get_rewards_button));
        data.setBtnEnable(fullReward.getHasFinish() && !fullReward.getHasGet());
        return data;
    }
}

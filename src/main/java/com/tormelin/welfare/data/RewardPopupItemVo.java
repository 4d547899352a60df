/*
 * One reward row for a reward popup: an image reference and a reward text, both nullable and null
 * until set. It is Serializable, so it can travel inside the Serializable RewardPopupVo's rewards
 * list.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.io.Serializable;

public final class RewardPopupItemVo implements Serializable {

    @Nullable
    private String img;

    @Nullable
    private String rewardText;

    @Nullable
    public final String getImg() {
        return img;
    }

    @Nullable
    public final String getRewardText() {
        return rewardText;
    }

    public final void setImg(@Nullable String img) {
        this.img = img;
    }

    public final void setRewardText(@Nullable String rewardText) {
        this.rewardText = rewardText;
    }

}

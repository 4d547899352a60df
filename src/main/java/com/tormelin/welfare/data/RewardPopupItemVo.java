package com.tormelin.welfare.data;

import annotation.Nullable2;

/**
 * One entry shown in a reward popup; both the image and the text may be null, so the view must
 * tolerate either being missing.
 */
public final class RewardPopupItemVo {

    @Nullable2
    private String img;

    @Nullable2
    private String rewardText;

    @Nullable2
    public final String getImg() {
        return img;
    }

    @Nullable2
    public final String getRewardText() {
        return rewardText;
    }

    public final void setImg(@Nullable2 String img) {
        this.img = img;
    }

    public final void setRewardText(@Nullable2 String rewardText) {
        this.rewardText = rewardText;
    }

}

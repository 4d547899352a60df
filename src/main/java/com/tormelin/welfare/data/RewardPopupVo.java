/*
 * Describes a reward ad popup: ad kind, an adHref link, timing, texts, reward rows and a
 * sensorsData string. The five public fields carry @Expose, while btnText, rewards and sensorsData
 * are private with accessors. A Gson instance built to exclude unexposed fields reads only the
 * first group.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import com.google.gson.annotations.Expose;

/**
 * 激励广告弹窗通用数据结构
 */
public final class RewardPopupVo implements Serializable {

    /**
     * Plain int tagged with AdsType; an unset value stays 0, which equals AdsType.VIDEO, so a
     * popup with no type compares as a video ad.
     */
    @Expose
    @AdsType
    public int adsType;

    @Expose
    public int browsingSeconds;

    @Nullable
    @Expose
    public String adHref;

    @Nullable
    @Expose
    public String tipText;

    @Nullable
    @Expose
    public String title;

    @Nullable
    private String btnText;

    @Nullable
    private ArrayList<RewardPopupItemVo> rewards;

    @Nullable
    private String sensorsData;

    @Nullable
    public final String getBtnText() {
        return btnText;
    }

    @Nullable
    public final ArrayList<RewardPopupItemVo> getRewards() {
        return rewards;
    }

    @Nullable
    public final String getSensorsData() {
        return sensorsData;
    }

    public final void setBtnText(@Nullable  String btnText) {
        this.btnText = btnText;
    }

    public final void setRewards(@Nullable  ArrayList<RewardPopupItemVo> rewards) {
        this.rewards = rewards;
    }

    public final void setSensorsData(@Nullable  String sensorsData) {
        this.sensorsData = sensorsData;
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface AdsType {

        int VIDEO = 0;

        int WEB = 1;

        // qualified access: the simple name would refer to this field itself
        @NotNull
        Companion Companion = AdsType.Companion.instance;

        /**
         * Mirrors VIDEO and WEB as static constants behind one private instance; when adding a
         * kind, keep both sets of values equal.
         */
        final class Companion {
            private Companion() {
            }

            static final Companion instance = new Companion();

            /**
             * 视频广告
             */
            public static final int VIDEO = 0;

            /**
             * 网页广告
             */
            public static final int WEB = 1;
        }
    }
}

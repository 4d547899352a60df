/*
 * Carries the top area of the welfare page: coin, point and gift balances, each with its own
 * action string, plus a background image, exchange texts, popup texts and a countdown. The
 * countdown is stored twice. countDownSeconds keeps the length as received, and countDownEndTime
 * holds an absolute millisecond time fixed when setCountDownSeconds runs. setCountDownEndTime can
 * overwrite that end time directly, so the last of the two setters called decides it.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

/**
 * 福利页顶部数据数据结构
 */
public final class WelfarePageHeaderVo {

    @Nullable
    private String coinNdAction;

    @Nullable
    private String pointNdAction;

    @Nullable
    private String giftNdAction;

    @Nullable
    private String backgroundImage;

    /**
     * coin, point and gift are plain ints defaulting to 0; they change only through their setters.
     */
    private int coin;

    private int point;

    private int gift;

    /**
     * Holds the length as set and is not reduced as time passes; the time left is countDownEndTime
     * minus the current time.
     */
    private int countDownSeconds;

    /**
     * 结束时间的时间戳
     * <p>
     * 在setCountDownSeconds赋值时计算的毫秒时间戳
     */
    private long countDownEndTime;

    @Nullable
    private String nextExchangeText;

    @Nullable
    private String content;

    @Nullable
    private String sensorsData;

    /**
     * 兑换区域背景色
     */
    private int subjectColor;

    @Nullable
    private String lastExchangeText;

    private int lastExchangeGift;

    @Nullable
    private String popupButtonText;

    @Nullable
    private String exchangePopupContent;

    @Nullable
    public final String getBackgroundImage() {
        return this.backgroundImage;
    }

    public final int getCoin() {
        return this.coin;
    }

    @Nullable
    public final String getCoinNdAction() {
        return this.coinNdAction;
    }

    @Nullable
    public final String getContent() {
        return this.content;
    }

    /**
     * A reader gets the remaining milliseconds as this value minus System.currentTimeMillis(); a
     * result at or below 0 means the end has passed, and an unset 0 is always in the past.
     */
    public final long getCountDownEndTime() {
        return this.countDownEndTime;
    }

    public final int getCountDownSeconds() {
        return this.countDownSeconds;
    }

    @Nullable
    public final String getExchangePopupContent() {
        return this.exchangePopupContent;
    }

    public final int getGift() {
        return this.gift;
    }

    @Nullable
    public final String getGiftNdAction() {
        return this.giftNdAction;
    }

    public final int getLastExchangeGift() {
        return this.lastExchangeGift;
    }

    @Nullable
    public final String getLastExchangeText() {
        return this.lastExchangeText;
    }

    @Nullable
    public final String getNextExchangeText() {
        return this.nextExchangeText;
    }

    public final int getPoint() {
        return this.point;
    }

    @Nullable
    public final String getPointNdAction() {
        return this.pointNdAction;
    }

    @Nullable
    public final String getPopupButtonText() {
        return this.popupButtonText;
    }

    @Nullable
    public final String getSensorsData() {
        return this.sensorsData;
    }

    public final int getSubjectColor() {
        return this.subjectColor;
    }

    public final void setBackgroundImage(@Nullable String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public final void setCoin(int coin) {
        this.coin = coin;
    }

    public final void setCoinNdAction(@Nullable String coinNdAction) {
        this.coinNdAction = coinNdAction;
    }

    public final void setContent(@Nullable String content) {
        this.content = content;
    }

    /**
     * Replaces the end time without touching countDownSeconds, so the two can disagree until
     * setCountDownSeconds runs again.
     */
    public final void setCountDownEndTime(long countDownEndTime) {
        this.countDownEndTime = countDownEndTime;
    }

    public final void setCountDownSeconds(int countDownSeconds) {
        // Uses the clock at call time: setCountDownSeconds(90) at 2,000,000 ms gives an end of
        // 2,090,000 ms. 1000L keeps the multiplication in long, so counts above 2,147,483 seconds
        // do not overflow. A negative count yields an end already past.
        this.countDownEndTime = System.currentTimeMillis() + 1000L * countDownSeconds;
        this.countDownSeconds = countDownSeconds;
    }

    public final void setExchangePopupContent(@Nullable String exchangePopupContent) {
        this.exchangePopupContent = exchangePopupContent;
    }

    public final void setGift(int gift) {
        this.gift = gift;
    }

    public final void setGiftNdAction(@Nullable String giftNdAction) {
        this.giftNdAction = giftNdAction;
    }

    public final void setLastExchangeGift(int lastExchangeGift) {
        this.lastExchangeGift = lastExchangeGift;
    }

    public final void setLastExchangeText(@Nullable String lastExchangeText) {
        this.lastExchangeText = lastExchangeText;
    }

    public final void setNextExchangeText(@Nullable String nextExchangeText) {
        this.nextExchangeText = nextExchangeText;
    }

    public final void setPoint(int point) {
        this.point = point;
    }

    public final void setPointNdAction(@Nullable String pointNdAction) {
        this.pointNdAction = pointNdAction;
    }

    public final void setPopupButtonText(@Nullable String popupButtonText) {
        this.popupButtonText = popupButtonText;
    }

    public final void setSensorsData(@Nullable String sensorsData) {
        this.sensorsData = sensorsData;
    }

    /**
     * Stored as a bare int with no conversion; how it maps to a color is left to the code that
     * reads it.
     */
    public final void setSubjectColor(int subjectColor) {
        this.subjectColor = subjectColor;
    }
}

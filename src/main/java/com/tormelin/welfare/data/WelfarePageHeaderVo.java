package com.tormelin.welfare.data;

import annotation.Nullable2;

/**
 * 福利页顶部数据数据结构
 */
public final class WelfarePageHeaderVo {

    @Nullable2
    private String coinNdAction;

    @Nullable2
    private String pointNdAction;

    @Nullable2
    private String giftNdAction;

    @Nullable2
    private String backgroundImage;

    private int coin;

    private int point;

    private int gift;

    private int countDownSeconds;

    /**
     * 结束时间的时间戳
     * <p>
     * 在setCountDownSeconds赋值时计算的毫秒时间戳
     */
    private long countDownEndTime;

    @Nullable2
    private String nextExchangeText;

    @Nullable2
    private String content;

    @Nullable2
    private String sensorsData;

    /**
     * 兑换区域背景色
     */
    private int subjectColor;

    @Nullable2
    private String lastExchangeText;

    /**
     * A plain count with no bounds checked.
     */
    private int lastExchangeGift;

    @Nullable2
    private String popupButtonText;

    @Nullable2
    private String exchangePopupContent;

    @Nullable2
    public final String getBackgroundImage() {
        return this.backgroundImage;
    }

    public final int getCoin() {
        return this.coin;
    }

    @Nullable2
    public final String getCoinNdAction() {
        return this.coinNdAction;
    }

    @Nullable2
    public final String getContent() {
        return this.content;
    }

    public final long getCountDownEndTime() {
        return this.countDownEndTime;
    }

    public final int getCountDownSeconds() {
        return this.countDownSeconds;
    }

    @Nullable2
    public final String getExchangePopupContent() {
        return this.exchangePopupContent;
    }

    public final int getGift() {
        return this.gift;
    }

    @Nullable2
    public final String getGiftNdAction() {
        return this.giftNdAction;
    }

    public final int getLastExchangeGift() {
        return this.lastExchangeGift;
    }

    @Nullable2
    public final String getLastExchangeText() {
        return this.lastExchangeText;
    }

    @Nullable2
    public final String getNextExchangeText() {
        return this.nextExchangeText;
    }

    public final int getPoint() {
        return this.point;
    }

    @Nullable2
    public final String getPointNdAction() {
        return this.pointNdAction;
    }

    @Nullable2
    public final String getPopupButtonText() {
        return this.popupButtonText;
    }

    @Nullable2
    public final String getSensorsData() {
        return this.sensorsData;
    }

    public final int getSubjectColor() {
        return this.subjectColor;
    }

    public final void setBackgroundImage(@Nullable2 String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public final void setCoin(int coin) {
        this.coin = coin;
    }

    public final void setCoinNdAction(@Nullable2 String coinNdAction) {
        this.coinNdAction = coinNdAction;
    }

    public final void setContent(@Nullable2 String content) {
        this.content = content;
    }

    /**
     * Sets the end time directly and leaves countDownSeconds unchanged.
     */
    public final void setCountDownEndTime(long countDownEndTime) {
        this.countDownEndTime = countDownEndTime;
    }

    public final void setCountDownSeconds(int countDownSeconds) {
        // Uses the clock at the time of the call; for example, 120 seconds at 10,000 ms gives
        // 130,000. Calling it again restarts the countdown from the new current time.
        this.countDownEndTime = System.currentTimeMillis() + 1000L * countDownSeconds;
        this.countDownSeconds = countDownSeconds;
    }

    public final void setExchangePopupContent(@Nullable2 String exchangePopupContent) {
        this.exchangePopupContent = exchangePopupContent;
    }

    public final void setGift(int gift) {
        this.gift = gift;
    }

    public final void setGiftNdAction(@Nullable2 String giftNdAction) {
        this.giftNdAction = giftNdAction;
    }

    public final void setLastExchangeGift(int lastExchangeGift) {
        this.lastExchangeGift = lastExchangeGift;
    }

    public final void setLastExchangeText(@Nullable2 String lastExchangeText) {
        this.lastExchangeText = lastExchangeText;
    }

    public final void setNextExchangeText(@Nullable2 String nextExchangeText) {
        this.nextExchangeText = nextExchangeText;
    }

    public final void setPoint(int point) {
        this.point = point;
    }

    public final void setPointNdAction(@Nullable2 String pointNdAction) {
        this.pointNdAction = pointNdAction;
    }

    public final void setPopupButtonText(@Nullable2 String popupButtonText) {
        this.popupButtonText = popupButtonText;
    }

    public final void setSensorsData(@Nullable2 String sensorsData) {
        this.sensorsData = sensorsData;
    }

    public final void setSubjectColor(int subjectColor) {
        this.subjectColor = subjectColor;
    }
}

package com.tormelin.beandata.vip;

import java.io.Serializable;

public class Response_33001 implements Serializable {
    public com.tormelin.beandata.vip.VipRewardTask rewardTask;
    public com.tormelin.beandata.vip.VipRewardTask rewardTaskVip;
    public com.tormelin.beandata.vip.UserInfo1 uInfo;
    public com.tormelin.beandata.vip.UserInfo1 vipUInfo;
    public int showVipView;
    public String cateForm;
    public com.tormelin.beandata.response.SubscribeModuleBanner banner;
    public String bookForm;
    public java.util.ArrayList<com.tormelin.beandata.vip.IconTextItem> iconVipTextItems;
    public java.util.ArrayList<com.tormelin.beandata.vip.IconTextItem> iconTextItems;
}

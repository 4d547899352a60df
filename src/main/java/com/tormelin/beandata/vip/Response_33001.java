package com.tormelin.beandata.vip;

import com.tormelin.beandata.response.SubscribeModuleBanner;
import java.util.ArrayList;
import java.io.Serializable;

public class Response_33001 implements Serializable {
    public VipRewardTask rewardTask;
    public VipRewardTask rewardTaskVip;
    public UserInfo1 uInfo;
    public UserInfo1 vipUInfo;
    public int showVipView;
    public String cateForm;
    public SubscribeModuleBanner banner;
    public String bookForm;
    public ArrayList<IconTextItem> iconVipTextItems;
    public ArrayList<IconTextItem> iconTextItems;
}

package com.tormelin.beandata.response;

import java.io.Serializable;

public class SubscribeModule implements Serializable {
    public int style;
    public com.tormelin.beandata.response.SubscribeModuleBanner banner;
    public com.tormelin.beandata.CardInfo newBonus;
    public com.tormelin.beandata.response.StoreSvipDto svip;
    public com.tormelin.beandata.response.StoreSvipDto vip;
}

/*
 * One subscribe module: a style int with a banner, a bonus card and SVIP and VIP items.
 */
package com.tormelin.beandata.response;

import com.tormelin.beandata.CardInfo;
import java.io.Serializable;

public class SubscribeModule implements Serializable {
    public int style;
    public SubscribeModuleBanner banner;
    public CardInfo newBonus;
    public StoreSvipDto svip;
    public StoreSvipDto vip;
}

package com.tormelin.beandata.shop;

import com.tormelin.beandata.response.active.ActiveData;

import java.util.List;

/**
 * A zone of the coin shop: its kind, title and the items in it.
 */
public class RechargeGroupVo extends ActiveData {
    public int type;
    public String title;
    public String zoneName;
    public int subscribeUiStyle;
    public List<RechargeMixingAreaVo> mixingArea;

    public RechargeGroupVo() {
    }

    public RechargeGroupVo(RechargeGroupVo source) {
        if (source != null) {
            type = source.type;
            title = source.title;
            zoneName = source.zoneName;
            subscribeUiStyle = source.subscribeUiStyle;
            mixingArea = source.mixingArea;
            copyActive(source);
        }
    }
}

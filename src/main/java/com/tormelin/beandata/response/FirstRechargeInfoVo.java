/*
 * Two texts for a first-recharge note, held by StoreSvipDto.firstRechargeInfo.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class FirstRechargeInfoVo implements Serializable {
    public String description;
    public String saveText;
}

/*
 * Serializable pairing of a StoreSvipDto item with a pay-source string.
 */
package com.tormelin.beandata;

import com.tormelin.beandata.response.StoreSvipDto;

import java.io.Serializable;

public class VipDto implements Serializable {
    public StoreSvipDto vipItem;
    public String paySource;
}

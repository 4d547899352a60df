package com.tormelin.beandata.read;

import java.io.Serializable;

public class PopPriceDiscountVo implements Serializable {
}

/*
 * Pairs the offered third-party pay options with the chosen one.
 */
package com.tormelin.shop

import com.tormelin.beandata.response.ThirdPayInfo

data class PayWayWrapper
(val payItems: List<ThirdPayInfo>,val selectedWay: ThirdPayInfo? = null)

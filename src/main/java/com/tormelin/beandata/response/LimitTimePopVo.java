/*
 * Declares no fields; IActive2.getLimitPop returns this type, null by default.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class LimitTimePopVo implements Serializable {
}

/*
 * Has no fields, so an instance carries nothing but its type.
 */
package com.tormelin.beandata.pay;

import java.io.Serializable;

public class SignCardEntranceInfo implements Serializable {
}

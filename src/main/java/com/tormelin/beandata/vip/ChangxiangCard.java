/*
 * Serializable card pairing a UserInfo1 with a view type int.
 */
package com.tormelin.beandata.vip;

import java.io.Serializable;

public class ChangxiangCard implements Serializable {
    public UserInfo1 userInfo1;
    public int viewType;
}

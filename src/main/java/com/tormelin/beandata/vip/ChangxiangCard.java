package com.tormelin.beandata.vip;

import java.io.Serializable;

public class ChangxiangCard implements Serializable {
    public com.tormelin.beandata.vip.UserInfo1 userInfo1;
    public int viewType;
}

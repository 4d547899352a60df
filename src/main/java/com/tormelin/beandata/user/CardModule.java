package com.tormelin.beandata.user;

import java.io.Serializable;

public class CardModule implements Serializable {
    public com.tormelin.beandata.user.UserVIPCard userVIPInfo;
    public com.tormelin.beandata.user.UserNewCardInfoDto newCardInfo;
    public int style;
}

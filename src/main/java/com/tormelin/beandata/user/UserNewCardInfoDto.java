package com.tormelin.beandata.user;

import java.io.Serializable;

public class UserNewCardInfoDto extends com.tormelin.beandata.response.active.ActiveData {
    public int total;
    public String bonusProportion;
    public String ndAction;
}

/*
 * Serializable svip summary: expiry time, title, action and rule text.
 */
package com.tormelin.beandata.user;

import java.io.Serializable;

public class UserSvipDto implements Serializable {
    public String expireTime;
    public String title;
    public String ndAction;
    public String ruleText;
}

/*
 * Card data built on ActiveData, with a total, a bonus proportion string and an action string.
 */
package com.tormelin.beandata.user;

import com.tormelin.beandata.response.active.ActiveData;
import java.io.Serializable;

public class UserNewCardInfoDto extends ActiveData {
    public int total;
    public String bonusProportion;
    public String ndAction;
}

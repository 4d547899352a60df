/*
 * Two task infos, one video and one read task, with three balances and a rule text.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class Response_5210 implements Serializable {
    public Video3TaskInfo video3TaskInfo;
    public int balanceGift;
    public int balanceMoney;
    public int balanceJiFen;
    public String readTaskRule;
    public Video3TaskInfo readTaskInfo;
}

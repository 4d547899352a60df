/*
 * Serializable reward flag and reward string, with no behaviour.
 */
package com.tormelin.beandata;

import java.io.Serializable;

public class Response_50058 implements Serializable {
    public boolean canGetRewards;
    public String rewardString;
}

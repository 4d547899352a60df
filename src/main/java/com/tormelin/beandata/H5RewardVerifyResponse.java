/*
 * Serializable single boolean, hasReward, which is also exposed through a getter.
 */
package com.tormelin.beandata;

import java.io.Serializable;

public class H5RewardVerifyResponse implements Serializable {
    public boolean hasReward;

    public boolean getHasReward() {
        return hasReward;
    }
}

/*
 * Holds a discount text plus batch-download and screen-reward flags.
 */
package com.tormelin.content.response;

import java.io.Serializable;

public class Response_80009 implements Serializable {
    public String disCount;
    public boolean hasBatchDown;
    public boolean hasScreenReward;
}

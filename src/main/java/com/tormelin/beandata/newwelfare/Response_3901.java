/*
 * Bundles the three novice blocks with a ruleUrl; any block not set stays null.
 */
package com.tormelin.beandata.newwelfare;

import java.io.Serializable;

public class Response_3901 implements Serializable {
    public String ruleUrl;
    public NoviceFirstInfo noviceFirstInfo;
    public NoviceSecondInfo noviceSecondInfo;
    public NoviceThirdInfo noviceThirdInfo;
}

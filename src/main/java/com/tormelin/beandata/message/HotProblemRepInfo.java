/*
 * One problem name with an isRedNotice flag, false when unset.
 */
package com.tormelin.beandata.message;

import java.io.Serializable;

public class HotProblemRepInfo implements Serializable {
    public boolean isRedNotice;
    public String name;
}

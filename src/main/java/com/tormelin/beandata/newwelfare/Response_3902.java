/*
 * Holds the same isGet and surplus fields as NoviceFirstInfo, without the rest.
 */
package com.tormelin.beandata.newwelfare;

import java.io.Serializable;

public class Response_3902 implements Serializable {
    public boolean isGet;
    public int surplusTime;
    public String surplusTimeStr;
    public String surplusTitle;
}

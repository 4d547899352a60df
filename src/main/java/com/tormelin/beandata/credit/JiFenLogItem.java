/*
 * One log line: logTitle, date-time text and an int gainNum.
 */
package com.tormelin.beandata.credit;

import java.io.Serializable;

public class JiFenLogItem implements Serializable {
    public String logTitle;
    public String dateTimeStr;
    public int gainNum;
}

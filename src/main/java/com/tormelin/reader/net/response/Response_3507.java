/*
 * Serializable page of points log entries with its pagination. The added and consumed sums are
 * kept as strings, in the form the server sends them.
 */
package com.tormelin.reader.net.response;

import com.tormelin.beandata.base.BaseNdData;
import com.tormelin.beandata.credit.JiFenLogItem;
import java.util.ArrayList;
import java.io.Serializable;

public class Response_3507 implements Serializable {
    public BaseNdData.Pagination pageinfo;
    public ArrayList<JiFenLogItem> logItems;
    public String sumAdd;
    public String sumConsume;
}

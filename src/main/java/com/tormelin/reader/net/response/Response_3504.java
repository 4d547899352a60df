/*
 * Serializable page of points-shop items, with the total page count used for paging further.
 */
package com.tormelin.reader.net.response;

import com.tormelin.beandata.credit.JiFenShopItem;
import java.util.ArrayList;
import java.io.Serializable;

public class Response_3504 implements Serializable {
    public ArrayList<JiFenShopItem> items;
    public int allPageCount;
}

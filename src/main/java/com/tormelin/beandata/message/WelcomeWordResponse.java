/*
 * Two word strings, an isOnCustomerService flag, a ts string and a separate int ts2.
 */
package com.tormelin.beandata.message;

import java.io.Serializable;

public class WelcomeWordResponse implements Serializable {
    public boolean isOnCustomerService;
    public String word;
    public String customerServiceWord;
    public String ts;
    public int ts2;
}

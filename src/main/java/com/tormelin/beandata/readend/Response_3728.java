/*
 * Two int fields, settingSwitch and shopSwitch, and a cancelLink string.
 */
package com.tormelin.beandata.readend;

import java.io.Serializable;

public class Response_3728 implements Serializable {
    public int settingSwitch;
    public String cancelLink;
    public int shopSwitch;
}

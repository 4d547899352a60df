/*
 * Serializable sign push settings: push time, open flag and SignPushInfo.
 */
package com.tormelin.beandata.sign;

import java.io.Serializable;

public class Response_1304 implements Serializable {
    public String pushTime;
    public boolean signPushIsOpen;
    public SignPushInfo signPushInfo;
}

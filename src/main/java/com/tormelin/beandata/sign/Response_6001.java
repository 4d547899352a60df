/*
 * Serializable sign result: an isSign flag and a message.
 */
package com.tormelin.beandata.sign;

import java.io.Serializable;

public class Response_6001 implements Serializable {
    public boolean isSign;
    public String msg;
}

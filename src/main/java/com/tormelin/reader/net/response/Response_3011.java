/*
 * Serializable holder of a list of message records, each one a SendMessageResponse.MsgInfo.
 */
package com.tormelin.reader.net.response;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_3011 implements Serializable {
    public ArrayList<SendMessageResponse.MsgInfo> msgList;
}

package com.tormelin.reader.net.response;

import java.io.Serializable;

public class Response_3011 implements Serializable {
    public java.util.ArrayList<com.tormelin.reader.net.response.SendMessageResponse.MsgInfo> msgList;
}

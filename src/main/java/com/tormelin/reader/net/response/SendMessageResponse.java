/*
 * Serializable answer to sending a message, carrying its timestamp in two forms: the string ts and
 * the long ts2. It also defines the nested MsgInfo record.
 */
package com.tormelin.reader.net.response;

import java.io.Serializable;

public class SendMessageResponse implements Serializable {
    /**
     * One message record. Response_3011 holds a list of these.
     */
    public static class MsgInfo implements Serializable {
        public int msgid;
        public String uid;
        public String nick;
        public String head;
        public String msg;
        public String ts;
        public int type;
        public String act;
        public long ts2;
        public int isvip;
    }
    public String ts;
    public long ts2;
}

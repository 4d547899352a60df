/*
 * An offer with titles, an int type, a seconds count and two TicketReturn blocks, left and right.
 */
package com.tormelin.beandata.pay;

import java.io.Serializable;

public class Response_3709 implements Serializable {
    /**
     * Each TicketReturn pairs three int counts, baseNum, extNum and freeCardNum, with title
     * strings.
     */
    public static class TicketReturn implements Serializable {
        public int baseNum;
        public String extTitle;
        public int extNum;
        public String freeCardTitle;
        public int freeCardNum;
        public String title;
    }
    public String title;
    public String subTitle;
    public int type;
    public int seconds;
    public Response_3709.TicketReturn rightTicketReturn;
    public String clientItemId;
    public Response_3709.TicketReturn leftTicketReturn;
    public String remark;
    public String paySource;
}

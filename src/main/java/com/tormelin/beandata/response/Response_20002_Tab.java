/*
 * A charge tab: type, third-party payment texts and two icon URLs.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class Response_20002_Tab implements Serializable {
    public int type;
    public Response_20002_ThirdPayment thirdPaymentInfo;
    public String iconUrl;
    public String iconBlackUrl;
}

/*
 * Whether to show a remove-ad entry, plus its remark, URL and detail.
 */
package com.tormelin.content.response;

import java.io.Serializable;

public class DelAdInfo implements Serializable {
    public boolean isShowDelAd;
    public String delAdRemark;
    public String delAdUrl;
    public String delAdDetail;
}

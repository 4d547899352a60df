/*
 * A status code plus remark text, used as HalfScreenItem.autoSubscribeNext.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class HalfScreenStatus implements Serializable {
    public String remark;
    public int status;
}

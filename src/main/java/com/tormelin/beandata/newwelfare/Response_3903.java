/*
 * Wraps a single DayTaskContentInfo in dayTaskContent.
 */
package com.tormelin.beandata.newwelfare;

import java.io.Serializable;

public class Response_3903 implements Serializable {
    public DayTaskContentInfo dayTaskContent;
}

/*
 * Serializable wrapper holding one ExtraAdData, which is null until it is set.
 */
package com.tormelin.beandata;

import java.io.Serializable;

public class Response_3505 implements Serializable {
    public ExtraAdData extraAd;
}

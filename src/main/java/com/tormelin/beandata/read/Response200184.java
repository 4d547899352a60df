/*
 * Holds one isOverExposure flag, false when unset.
 */
package com.tormelin.beandata.read;

import java.io.Serializable;

public class Response200184 implements Serializable {
    public boolean isOverExposure;
}

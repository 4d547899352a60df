/*
 * Serializable holder of one image string.
 */
package com.tormelin.beandata.vip;

import java.io.Serializable;

public class VipCateImg implements Serializable {
    public String img;
}

/*
 * Serializable title and image source string, with no behaviour.
 */
package com.tormelin.beandata.book;

import java.io.Serializable;

public class VipRights implements Serializable {
    public String title;
    public String imgSrc;
}

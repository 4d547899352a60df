/*
 * Serializable pair of an icon URL and a text.
 */
package com.tormelin.beandata.vip;

import java.io.Serializable;

public class IconTextItem implements Serializable {
    public String iconUrl;
    public String text;
}

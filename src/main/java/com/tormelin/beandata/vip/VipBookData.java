/*
 * Serializable book with a cover, a name and a URL.
 */
package com.tormelin.beandata.vip;

import java.io.Serializable;

public class VipBookData implements Serializable {
    public String cover;
    public String name;
    public String url;
}

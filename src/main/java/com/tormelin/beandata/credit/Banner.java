/*
 * Pairs an imgUrl string with an href string.
 */
package com.tormelin.beandata.credit;

import java.io.Serializable;

public class Banner implements Serializable {
    public String imgUrl;
    public String href;
}

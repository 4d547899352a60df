/*
 * Pairs an imgUrl with a jumpUrl, both strings.
 */
package com.tormelin.beandata.readend;

import java.io.Serializable;

public class Response_40026_Banner implements Serializable {
    public String imgUrl;
    public String jumpUrl;
}

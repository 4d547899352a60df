/*
 * Serializable row of a buy-now popup: titles, chapter texts, link, button name and default flag.
 */
package com.tormelin.netprotocol.data;

import java.io.Serializable;

public class BuyNowPopListVo implements Serializable {
    public String extraTitle;
    public String nowChapter;
    public String originalChapter;
    public String href;
    public boolean isDefault;
    public String btnName;
}

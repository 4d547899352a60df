/*
 * One book entry with an int BookId, an ActionUrl and name, author and image strings.
 */
package com.tormelin.beandata.pay;

import java.io.Serializable;

public class AutoBuyItem implements Serializable {
    public int BookId;
    public String ActionUrl;
    public String BookName;
    public String AuthorName;
    public String BookImg;
}

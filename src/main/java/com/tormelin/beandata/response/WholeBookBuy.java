/*
 * Whole-book price, original price and description, all as strings.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class WholeBookBuy implements Serializable {
    public String price;
    public String description;
    public String originalPrice;
}

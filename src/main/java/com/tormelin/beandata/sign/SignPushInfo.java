/*
 * Serializable push card content: title and subtitle with their colours, images, a template int,
 * an id and a link.
 */
package com.tormelin.beandata.sign;

import java.io.Serializable;

public class SignPushInfo implements Serializable {
    public String title;
    public int template;
    public String subTitle;
    public String rightImg;
    public String titleColor;
    public String subTitleColor;
    public String backgroundImg;
    public int id;
    public String link;
}

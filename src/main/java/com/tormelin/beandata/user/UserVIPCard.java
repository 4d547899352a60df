/*
 * Serializable VIP card texts: title, subtitle and action.
 */
package com.tormelin.beandata.user;

import java.io.Serializable;

public class UserVIPCard implements Serializable {
    public String title;
    public String subTitle;
    public String ndAction;
}

/*
 * One pair of trailerTitle and trailerRemark strings.
 */
package com.tormelin.beandata.newwelfare;

import java.io.Serializable;

public class TrailerRemarkInfo implements Serializable {
    public String trailerRemark;
    public String trailerTitle;
}

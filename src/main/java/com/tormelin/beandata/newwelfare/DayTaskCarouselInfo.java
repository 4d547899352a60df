/*
 * A title, an isOpen flag and a list of TrailerRemarkInfo pairs.
 */
package com.tormelin.beandata.newwelfare;

import java.util.ArrayList;
import java.io.Serializable;

public class DayTaskCarouselInfo implements Serializable {
    public String title;
    public boolean isOpen;
    public ArrayList<TrailerRemarkInfo> trailerRemarkInfo;
}

/*
 * A task's progress out of a total, link, step list, point balance, texts and read minutes.
 */
package com.tormelin.beandata.response;

import java.util.ArrayList;
import java.io.Serializable;

public class Video3TaskInfo implements Serializable {
    public int progress;
    public int progressAll;
    public String link;
    public ArrayList<Video3TaskDetail> taskItemList;
    public int balanceJiFen;
    public String title;
    public String description;
    public String jifen;
    public String readTaskRule;
    public int readMin;
}

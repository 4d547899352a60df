/*
 * An ad picture listed by Response_1012: image, saved file path, link, duration, full-screen flag
 * and time window.
 */
package com.tormelin.beandata.response;

import java.io.Serializable;

public class PandaAdvInfo implements Serializable {
    public String imgSrc;
    public String saveFilePath;
    public String href;
    public int duration;
    public String sensorsData;
    public int isFllScreen;
    public String beginTime;
    public String endTime;
}

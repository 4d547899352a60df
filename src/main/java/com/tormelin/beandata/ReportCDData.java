package com.tormelin.beandata;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A load-time measurement to report: where it was taken, its kind and the time it took.
 */
public class ReportCDData implements Serializable {
    public long position;
    public int type;
    public long time;
    public HashMap hashMap;

    public ReportCDData(long position, int type, long time) {
        this.position = position;
        this.type = type;
        this.time = time;
    }

    public ReportCDData(long position, int type, long time, HashMap hashMap) {
        this(position, type, time);
        this.hashMap = hashMap;
    }
}

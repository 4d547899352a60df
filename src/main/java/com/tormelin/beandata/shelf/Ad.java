/*
 * Serializable ad record with an id, two int type codes and a preload-report flag.
 */
package com.tormelin.beandata.shelf;

import java.io.Serializable;

public class Ad implements Serializable {
    public String id;
    public int adSdkType;
    public int adType;
    public boolean needAdPreloadReport;
}

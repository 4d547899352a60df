/*
 * Two int type codes, a string adId and a float ratio.
 */
package com.tormelin.beandata.credit;

import java.io.Serializable;

public class AdmobInfo implements Serializable {
    public int adSdkType;
    public int adType;
    public String adId;
    public float ratio;
}

/*
 * Plain data holder pairing an ad read-mode response with one ad's URL, text, show count and type.
 */
package com.tormelin.bookread.text.advertise;

import com.tormelin.beandata.response.Response_20002_AdReadMode;

public class AdReadConfig {
    public Response_20002_AdReadMode readModeConfig;
    public String adUrl;
    public String adText;
    public int showCount;
    public int adType;
}

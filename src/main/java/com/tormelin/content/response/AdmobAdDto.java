/*
 * One ad slot: its unit id, ad type, show type and id.
 */
package com.tormelin.content.response;

import java.io.Serializable;

public class AdmobAdDto implements Serializable {
    public String unitID;
    public int adType;
    public int adShowType;
    public int id;
}

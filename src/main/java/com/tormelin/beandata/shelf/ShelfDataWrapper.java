/*
 * Serializable wrapper for one shelf item: its BookShelfData, a list of RecomsData, a client type
 * and a last-shown-ad flag.
 */
package com.tormelin.beandata.shelf;

import com.tormelin.advertise.AdvertiseResult;
import java.util.ArrayList;
import java.io.Serializable;

public class ShelfDataWrapper implements Serializable {
    public BookShelfData bookShelfData;
    public ArrayList<RecomsData> Recoms;
    public int clientType;
    public boolean lastShowAd;
    /**
     * Transient, so this AdvertiseResult is dropped by Java serialization and has to be set again
     * after deserializing.
     */
    public transient AdvertiseResult advertiseViewResult;
}

package com.tormelin.beandata.shelf;

import java.io.Serializable;

public class ShelfDataWrapper implements Serializable {
    public com.tormelin.beandata.shelf.BookShelfData bookShelfData;
    public java.util.ArrayList<com.tormelin.beandata.shelf.RecomsData> Recoms;
    public int clientType;
    public boolean lastShowAd;
    public com.tormelin.advertise.AdvertiseResult advertiseViewResult;
}

package com.tormelin.beandata.basedata;

import java.io.Serializable;

public class LocalIndexData implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.basedata.LocalCardData> cards;
}

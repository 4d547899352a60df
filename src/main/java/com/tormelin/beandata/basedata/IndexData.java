package com.tormelin.beandata.basedata;

import java.io.Serializable;

public class IndexData implements Serializable {
    public java.util.ArrayList<CardData> Cards;
}

package com.tormelin.beandata.list;

import java.io.Serializable;

public class ListModuleData implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.list.ListBookData> itemList;
}

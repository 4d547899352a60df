package com.tormelin.beandata.basedata;

import java.io.Serializable;

public class GuessLikeData implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.basedata.BookData> Data;
}

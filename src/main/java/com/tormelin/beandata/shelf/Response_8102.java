package com.tormelin.beandata.shelf;

import java.io.Serializable;

public class Response_8102 implements Serializable {
    public java.util.ArrayList<ReadingHistoryItem> readingHistorys;
}

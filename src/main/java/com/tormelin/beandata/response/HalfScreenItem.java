package com.tormelin.beandata.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The half-screen pay panel of a chapter answer: its rows, the separator text between them and the
 * auto-subscribe switch.
 */
public class HalfScreenItem implements Serializable {
    public String separator;
    public ArrayList<HalfScreenModel> halfScreenItemList;
    public HalfScreenStatus autoSubscribeNext;
}

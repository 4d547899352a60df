package com.tormelin.beandata.score;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_100081 implements Serializable {
    public int index;
    public String pageinfo;
    public ArrayList<EvaluateTag> tagList;
}

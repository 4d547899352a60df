package com.tormelin.beandata.score;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_10008 implements Serializable {
    public boolean isShow;
    public ArrayList<EvaluateTag> tagList;
    public boolean hasAppEvaluate;
}

package com.tormelin.beandata.score;

import java.io.Serializable;

public class Response_10008 implements Serializable {
    public boolean isShow;
    public java.util.ArrayList<EvaluateTag> tagList;
    public boolean hasAppEvaluate;
}

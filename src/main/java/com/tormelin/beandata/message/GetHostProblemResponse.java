package com.tormelin.beandata.message;

import java.io.Serializable;

public class GetHostProblemResponse implements Serializable {
    public java.util.ArrayList<com.tormelin.beandata.message.HotProblemRepInfo> problemList;
}

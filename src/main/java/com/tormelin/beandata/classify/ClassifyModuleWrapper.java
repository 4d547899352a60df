package com.tormelin.beandata.classify;

import java.io.Serializable;

public class ClassifyModuleWrapper implements Serializable {
    public java.util.ArrayList<ClassifyData> module;
}

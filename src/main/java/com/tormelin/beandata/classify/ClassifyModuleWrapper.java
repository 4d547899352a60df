/*
 * Wraps the list of ClassifyData groups under the single field module.
 */
package com.tormelin.beandata.classify;

import java.util.ArrayList;
import java.io.Serializable;

public class ClassifyModuleWrapper implements Serializable {
    public ArrayList<ClassifyData> module;
}

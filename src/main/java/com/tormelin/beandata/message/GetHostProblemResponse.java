/*
 * Carries the problemList of HotProblemRepInfo entries.
 */
package com.tormelin.beandata.message;

import java.util.ArrayList;
import java.io.Serializable;

public class GetHostProblemResponse implements Serializable {
    public ArrayList<HotProblemRepInfo> problemList;
}

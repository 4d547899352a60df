/*
 * Serializable holder for one page of evaluate tags: a list of EvaluateTag, the
 * BaseNdData.Pagination that came with it, and an index; it has no logic.
 */
package com.tormelin.beandata.score;

import com.tormelin.beandata.base.BaseNdData;

import java.util.ArrayList;
import java.io.Serializable;

public class Response_100081 implements Serializable {
    public int index;
    public BaseNdData.Pagination pageinfo;
    public ArrayList<EvaluateTag> tagList;
}

/*
 * An evaluation tag: a boxed Long id, which can be null, and a name.
 */
package com.tormelin.beandata.score;

import java.io.Serializable;

public class EvaluateTag implements Serializable {
    public Long id;
    public String name;
}

package com.tormelin.beandata.base;

import java.io.Serializable;

/**
 * An answer that says for how many seconds it may be kept.
 */
public class CacheTimeData implements Serializable {
    public int nextUpdateTimeSpan;
}

package com.tormelin.beandata.response.active;

/**
 * Something with a time-limited offer.
 */
public interface IActive {
    /**
     * Seconds the offer still runs.
     */
    long getActLeftTime();
}

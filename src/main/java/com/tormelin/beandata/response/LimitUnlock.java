package com.tormelin.beandata.response;

import java.io.Serializable;

/**
 * A limited-time unlock of the chapter.
 */
public class LimitUnlock implements Serializable {
    /**
     * Seconds the unlock still runs when the answer was made.
     */
    public int timeout;
    /**
     * When the unlock ends, in device milliseconds; set once the answer's time is known.
     */
    public long timeoutStamp;

    public void updateLocalCacheTime(long localCacheTime) {
        timeoutStamp = localCacheTime + timeout * 1000L;
    }
}

package com.tormelin.beandata.response.active;

import java.io.Serializable;

/**
 * A time-limited offer: the server counts actLeftTime down from the moment the offer is first
 * shown (exposed), which the client reports with the offer's costKey.
 */
public class ActiveData implements Serializable, IActive {
    /**
     * Seconds left when the answer was made.
     */
    public int actLeftTime;
    /**
     * The offer still waits to be shown for the first time.
     */
    public boolean needExpose;
    public String costKey;
    /**
     * When actLeftTime was last valid, in device milliseconds.
     */
    private long localTime;

    /**
     * Takes over another offer's state, for a copy of an item.
     */
    protected void copyActive(ActiveData source) {
        actLeftTime = source.actLeftTime;
        needExpose = source.needExpose;
        costKey = source.costKey;
        localTime = source.localTime;
    }

    public void updateLocal() {
        updateLocal(System.currentTimeMillis());
    }

    public void updateLocal(long time) {
        localTime = time;
    }

    @Override
    public long getActLeftTime() {
        if (localTime <= 0) {
            return actLeftTime;
        }
        long passed = (System.currentTimeMillis() - localTime) / 1000L;
        return Math.max(0L, actLeftTime - passed);
    }

    public boolean needExpose() {
        return needExpose;
    }

    /**
     * The offer has been reported as shown: its countdown runs from now on.
     */
    public void reset() {
        needExpose = false;
        updateLocal();
    }

    public String getExposeKey() {
        return costKey;
    }
}

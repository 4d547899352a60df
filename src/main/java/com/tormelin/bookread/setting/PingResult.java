package com.tormelin.bookread.setting;

import java.util.Comparator;

public class PingResult {
    public String ip;
    public float loss;
    public float delay;

    public PingResult(String ip, float loss, float delay) {
        this.ip = ip;
        this.loss = loss;
        this.delay = delay;
    }

    @Override
    public String toString() {
        return ip + " Loss:" + loss + " Delay:" + delay;
    }

    /**
     * Only orders nulls after non-nulls; two non-null results always compare as 1, regardless of
     * order, so it does not meet the Comparator contract.
     */
    protected static class PingResultComparator implements Comparator<PingResult> {
        @Override
        public int compare(PingResult container1, PingResult container2) {
            if (container1 == null) {
                return 1;
            } else if (container2 == null) {
                return -1;
            } else {
                return 1;
            }
        }
    }
}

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
     * Orders nulls after non-nulls; non-null results are ordered by loss, then by delay.
     */
    protected static class PingResultComparator implements Comparator<PingResult> {
        @Override
        public int compare(PingResult container1, PingResult container2) {
            if (container1 == null) {
                return container2 == null ? 0 : 1;
            } else if (container2 == null) {
                return -1;
            } else {
                int result = Float.compare(container1.loss, container2.loss);
                return result != 0 ? result : Float.compare(container1.delay, container2.delay);
            }
        }
    }
}

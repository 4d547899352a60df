/*
 * Holds the result of pinging one IP, as packet loss and delay, plus a comparator that sorts the
 * lowest loss first, then the lowest delay.
 */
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
        public int compare(PingResult first, PingResult second) {
            if (first == null) {
                return second == null ? 0 : 1;
            } else if (second == null) {
                return -1;
            } else {
                // Float.compare puts NaN after every number. For example, loss 0 against 0.5 gives
                // -1, and equal losses fall back to comparing delay.
                int result = Float.compare(first.loss, second.loss);
                return result != 0 ? result : Float.compare(first.delay, second.delay);
            }
        }
    }
}

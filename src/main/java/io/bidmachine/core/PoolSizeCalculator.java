/*
 * Works out a core and a maximum thread-pool size once, in the constructor, from the processor
 * count, a CPU fraction and a wait ratio. The core size is the CPU-bound share of the processors,
 * and the maximum grows that size by wait time over service time. With 8 processors and the
 * defaults, core is round(8 × 0.25) = 2 and max is round(2 × (1 + 0.9 / 0.100000024)) = 20.
 */
package io.bidmachine.core;

import androidx.annotation.FloatRange;
import androidx.annotation.VisibleForTesting;

class PoolSizeCalculator {

    @VisibleForTesting
    public static final float defaultCpuFraction = 0.25f;

    @VisibleForTesting
    public static final float minCpuFraction = 0.0001f;

    @VisibleForTesting
    public static final float defaultWaitRatio = 0.9f;

    // Equals 1 - defaultWaitRatio in float arithmetic.
    @VisibleForTesting
    public static final float baseFraction = 0.100000024f;

    private final int corePoolSize;
    private final int maxPoolSize;

    public PoolSizeCalculator() {
        this(defaultCpuFraction, defaultWaitRatio);
    }

    public PoolSizeCalculator(@FloatRange(from = 0, to = 1) float cpuUsageFraction) {
        this(cpuUsageFraction, defaultWaitRatio);
    }

    public PoolSizeCalculator(@FloatRange(from = 0, to = 1) float cpuUsageFraction,
                              @FloatRange(from = 0, to = 1) float waitTimeRatio) {
        cpuUsageFraction = clampCpuFraction(cpuUsageFraction);
        waitTimeRatio = clampWaitRatio(waitTimeRatio);
        corePoolSize = cpuBoundPoolSize(getAvailableProcessors(), cpuUsageFraction);
        float serviceTimeRatio = 1f - waitTimeRatio;
        // A wait ratio of 1 leaves a service ratio of 0, which makes the maximum
        // Integer.MAX_VALUE.
        maxPoolSize = ioBoundPoolSize(corePoolSize, serviceTimeRatio, waitTimeRatio);
    }

    @VisibleForTesting
    static int cpuBoundPoolSize(int availableProcessors, float cpuUsageFraction) {
        // The result is never below 1: with 4 processors and the minimum fraction, 4 × 0.0001
        // rounds to 0 and is raised to 1.
        return Math.max(1, Math.round((float) availableProcessors * cpuUsageFraction));
    }

    // Scales the core size by (1 + wait time / service time); unbounded when there is no service time.
    @VisibleForTesting
    static int ioBoundPoolSize(int corePoolSize, float serviceTimeRatio, float waitTimeRatio) {
        if (serviceTimeRatio <= 0) {
            return Integer.MAX_VALUE;
        }
        return Math.round(corePoolSize * (1f + waitTimeRatio / serviceTimeRatio));
    }

    @VisibleForTesting
    static float clampCpuFraction(float cpuUsageFraction) {
        // Raises only values below minCpuFraction; values above 1 pass through unchanged.
        return Math.max(cpuUsageFraction, minCpuFraction);
    }

    @VisibleForTesting
    static float clampWaitRatio(float waitTimeRatio) {
        return Math.max(0, Math.min(1, waitTimeRatio));
    }

    @VisibleForTesting
    int getAvailableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    public int getMaxPoolSize() {
        return maxPoolSize;
    }
}

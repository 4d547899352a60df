package io.bidmachine.utils;

/**
 * Common interface to interpret task
 */
@FunctionalInterface
public interface ThrowingTask {

    /**
     * receiver that launch target task
     */
    void run() throws Throwable;

}

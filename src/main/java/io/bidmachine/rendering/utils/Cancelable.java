/*
 * Lets a task carry a canceled flag that executors can set and read.
 */
package io.bidmachine.rendering.utils;

public interface Cancelable {

    void setCanceled(boolean value);

    boolean isCanceled();
}

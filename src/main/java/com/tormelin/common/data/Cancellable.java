/*
 * Only reports a cancelled state; nothing here performs the cancellation.
 */
package com.tormelin.common.data;

public interface Cancellable {
    boolean isCancelled();
}

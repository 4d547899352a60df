/*
 * Abstracts where an ExecutorService comes from, so callers borrow one instead of creating their
 * own.
 */
package com.tormelin.unit;

import java.util.concurrent.ExecutorService;

public interface ExecutorProvider {
    ExecutorService getExecutorService();
}

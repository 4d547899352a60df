/*
 * Exception for server connection failures that carries a retry delay for callers. A message alone
 * sets the delay to 30000; a cause alone leaves it at 0.
 */
package com.tormelin.monitor_line.data.netWork.exceptions;

/**
 * 服务器异常 包含 Connect 和 Retry-After 机制的实现
 */

public class ConnectErrorException extends Exception {

    /**
     * 延时 Retry 的时间
     */
    private int mRetryAfter;

    public ConnectErrorException(String message) {
        super(message);
        this.mRetryAfter = 30 * 1000;
    }

    public ConnectErrorException(String message, String received) {
        super(message);
        try {
            // The text is parsed as a plain integer: "45" gives 45, and null or non-numeric text
            // such as "soon" gives 0.
            this.mRetryAfter = Integer.parseInt(received);
        } catch (NumberFormatException e) {
            this.mRetryAfter = 0;
        }
    }

    public ConnectErrorException(Throwable e) {
        super(e);
    }

    public int getRetryAfter() {
        return mRetryAfter;
    }
}

// Stand-in for Tencent Matrix (com.tencent.matrix:matrix-trace-canary, not served by Maven
// Central), for the project's partial copy of it (src/main/java/com/tencent/matrix): told when the
// main looper begins and ends dispatching a message (the looper's log line and the uptime in ms).
package com.tencent.matrix.trace.listeners;

public interface ILooperListener {
    void onDispatchBegin(String log, long beginMs);

    void onDispatchEnd(String log, long endMs);

    boolean isValid();
}

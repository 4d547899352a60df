// Stand-in for Tencent Matrix (com.tencent.matrix:matrix-trace-canary, not served by Maven
// Central), for the project's partial copy of it (src/main/java/com/tencent/matrix): told about
// each timed main-thread message (StackTraceData is the project's own copy's class).
package com.tencent.matrix.trace.listeners;

import com.tencent.matrix.trace.data.StackTraceData;

import java.util.List;

public interface IMessageListener {
    void onMessage(String log, int type, long wallDuration, long cpuDuration, long duration, long endMs,
                   List<StackTraceData> stack, int count);
}

// Stand-in for Tencent Matrix (com.tencent.matrix:matrix-trace-canary, not served by Maven
// Central), for the project's partial copy of it (src/main/java/com/tencent/matrix): extra text to
// store with an ANR record.
package com.tencent.matrix.trace.listeners;

public interface IAnrParameterCallback {
    String getMoreAnrParameters();
}

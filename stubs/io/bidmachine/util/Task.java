// Stand-in for the BidMachine SDK (io.bidmachine:ads, not served by Maven Central), for the
// project's partial copy of it (src/main/java/io/bidmachine): a unit of work whose errors go to
// onError (the project's SafeRunner runs it that way).
package io.bidmachine.util;

public interface Task {
    void onRun();

    void onError(Throwable e);
}

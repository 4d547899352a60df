/*
 * Process-wide singleton holding a referrer string that starts empty. The nested holder creates
 * the instance the first time getInstance is called, and JVM class initialization makes sure it is
 * created only once.
 */
package com.tormelin.analytics;

public class ReportSession {
    private String referrer = "";

    public static ReportSession getInstance() {
        return Holder2.get();
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    private ReportSession() {
    }

    // 单例Holder
    private static class Holder2 {
        private static final ReportSession INSTANCE = new ReportSession();

        static ReportSession get() {
            return INSTANCE;
        }
    }
}

package com.tormelin.advertise;

/**
 * One line of the ad layer's diagnostic log; showDialog asks the listener to show it in a dialog.
 */
public class LogRecord {
    public final String tag;
    public final String message;
    public final Throwable throwable;
    public final boolean showDialog;
    public final String dialogTitle;

    public LogRecord(String tag, String message, Throwable throwable, boolean showDialog, String dialogTitle) {
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
        this.showDialog = showDialog;
        this.dialogTitle = dialogTitle;
    }
}

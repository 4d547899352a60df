/*
 * Pairs a path string with a boolean checked flag; the constructor sets only the path, so the flag
 * starts false, and both fields stay mutable.
 */
package com.tormelin.bookread.setting;

/**
 * 带check项的path的bean。
 */
public class CheckablePath {
    private String path;
    private boolean checked;

    public CheckablePath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

package com.tormelin.bookread.common.statusbar;

import android.view.Window;

/**
 * Sets the colour of the status bar icons on one kind of system: style 2 asks for dark icons (a
 * light bar), style 1 for light icons (a dark bar).
 */
public interface StatusBarImpl {

    void applyStyle(Window window, int style);

    void clearStyle(Window window, int style);
}

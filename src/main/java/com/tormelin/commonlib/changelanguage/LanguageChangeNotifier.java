/*
 * Keeps a static list of listeners and, on notifyLanguageChanged, calls each one's
 * onLanguageChange in the order they were added.
 */
package com.tormelin.commonlib.changelanguage;

import java.util.ArrayList;

/**
 * @Description: 改变语言
 */

public class LanguageChangeNotifier {
    /**
     * A listener stays held here until removeListener is called. Adding the same listener twice
     * makes it get two calls per notification.
     */
    static ArrayList<LanguageChangeListener> listeners = new ArrayList<LanguageChangeListener>();

    public static void addListener(LanguageChangeListener resourceChangeListener) {
        listeners.add(resourceChangeListener);
    }

    public static void notifyLanguageChanged() {
        for (LanguageChangeListener listener : listeners) {
            listener.onLanguageChange();
        }
    }

    public static void removeListener(LanguageChangeListener resourceChangeListener) {
        listeners.remove(resourceChangeListener);
    }

}

/*
 * Single no-argument callback that implementers receive on a language change.
 */
package com.tormelin.commonlib.changelanguage;

public interface LanguageChangeListener {
    void onLanguageChange();
}

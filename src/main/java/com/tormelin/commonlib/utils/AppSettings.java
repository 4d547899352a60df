/*
 * Process-wide singleton holding the tab index to switch to on the book-city screen's next
 * showing; it lives only in memory.
 */
package com.tormelin.commonlib.utils;

/**
 * 运行期的界面设置
 */
public class AppSettings {

    private static final AppSettings instance = new AppSettings();

    /** 书城下次显示时要切到的标签，-1 为不切换 */
    private int pendingTabIndex = -1;

    public static AppSettings getInstance() {
        return instance;
    }

    public int getPendingTabIndex() {
        return pendingTabIndex;
    }

    public void setPendingTabIndex(int index) {
        this.pendingTabIndex = index;
    }
}

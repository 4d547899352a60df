/*
 * Describes one browser task as read-only properties: state flags, display texts, an icon URL and
 * a priority. It extends BrowserTaskBase, from which it inherits the label.
 * BrowserTaskItemDefaults gives fixed fallback values for most of these getters.
 */
package com.tormelin.browsertask;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * 任務項目接口，定義單個任務的基本屬性
 */
public interface BrowserTaskItem extends BrowserTaskBase {

    /**
     * 是否啟用
     * @return true 表示啟用，false 表示不启用
     */
    @Override
    boolean isEnabled();

    /**
     * 任務標題
     * @return 任務標題
     */
    @Nullable
    String getTitle();

    /**
     * 是否可關閉
     * @return true 表示可關閉，false 表示不可關閉
     */
    boolean isClosable();

    /**
     * 任務説明
     * @return 任務説明
     */
    @Nullable
    String getSubtitle();

    /**
     * 是否顯示
     */
    boolean isVisible();

    /**
     * 任務優先級
     * @return 优先级
     */
    int getPriority();

    /**
     * 是否必须显示
     */
    boolean isRequired();

    @Nullable
    String getButtonText();

    @Nullable
    String getIconUrl();

    /**
     * Each default ignores the passed item and returns a constant. It returns null for the title,
     * subtitle, button text and icon URL, true for visible, enabled and required, and false for
     * closable.
     */
    final class BrowserTaskItemDefaults {

        @Nullable
        public static String getDefaultTitle(@NotNull BrowserTaskItem $this) {
            return null;
        }

        @Nullable
        public static String getDefaultSubtitle(@NotNull BrowserTaskItem $this) {
            return null;
        }

        @Nullable
        public static String getDefaultButtonText(@NotNull BrowserTaskItem $this) {
            return null;
        }

        @Nullable
        public static String getDefaultIconUrl(@NotNull BrowserTaskItem $this) {
            return null;
        }

        public static boolean isDefaultVisible(@NotNull BrowserTaskItem $this) {
            return true;
        }

        public static boolean isDefaultEnabled(@NotNull BrowserTaskItem $this) {
            return true;
        }

        public static boolean isDefaultClosable(@NotNull BrowserTaskItem $this) {
            return false;
        }

        public static boolean isDefaultRequired(@NotNull BrowserTaskItem $this) {
            return true;
        }
    }
}

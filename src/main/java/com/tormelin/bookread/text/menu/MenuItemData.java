package com.tormelin.bookread.text.menu;

/**
 * One item of the reader's bottom menu, as MenuItemHelper fills it.
 */
public class MenuItemData {

    public enum ItemType {
        CONTENT, DAYANDNIGHT, SETTING, LISTEN
    }

    public ItemType itemType;
    public String title;
    public int iconRes;
    public boolean enabled = true;
}

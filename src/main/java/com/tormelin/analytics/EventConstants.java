/*
 * Event-name string constants, grouped in the nested EventNames class; each value is the CamelCase
 * form of its constant's name.
 */
package com.tormelin.analytics;

public class EventConstants {

    public static class EventNames {

        public static final String CHAPTER_COUNT_SIX = "ChapterCountSix";
        public static final String UNLOCK_CHAPTERS = "UnlockChapters";
        public static final String ADD_TO_BOOKSHELF = "AddToBookshelf";
        public static final String CLICK_NEW_RECHARGE_ITEM = "ClickNewRechargeItem";
    }
}

package com.tormelin.reader.common;

import com.tormelin.beandata.basedata.CardData;
import com.tormelin.beandata.basedata.LocalCardData;

/**
 * Turns the store home's server cards into list rows; the row's view type is the card type.
 */
public class BookCardHelper {

    /**
     * The card types the store home list has a layout for (StoreIndexFragment's item layouts,
     * types 0 to 6).
     */
    public static boolean isSupported(int type) {
        return type >= 0 && type <= 6;
    }

    /**
     * The row keeps the card itself, so it shares the card's book list.
     */
    public static LocalCardData toLocalCard(CardData cardData) {
        LocalCardData localCardData = new LocalCardData();
        localCardData.type = cardData.Type;
        localCardData.data = cardData;
        return localCardData;
    }
}

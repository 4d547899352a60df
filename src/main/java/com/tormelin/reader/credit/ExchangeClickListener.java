/*
 * Callback for an action on a shop item, identified by an integer action type.
 */
package com.tormelin.reader.credit;

import com.tormelin.beandata.credit.JiFenShopItem;

public interface ExchangeClickListener {
    void onItemAction(int actionType, JiFenShopItem item);
}

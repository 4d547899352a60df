/*
 * Price button for a ticket; the text is the ticket's title, but the item id is the separate value
 * the caller passes, returned as given even when null.
 */
package com.tormelin.local.price.button;

import androidx.annotation.NonNull;

import com.tormelin.beandata.pay.Response_3709;
import com.tormelin.local.price.AbstractPriceItem;

/**
 * 票券按钮实体
 */
public class TicketPriceItem extends AbstractPriceItem {

    @NonNull
    private final Response_3709.TicketReturn ticket;

    private final String itemId;

    public TicketPriceItem(@NonNull Response_3709.TicketReturn ticketReturn, String ticketItemId) {
        this.ticket = ticketReturn;
        this.itemId = ticketItemId;
    }

    @Override
    public String getItemId() {
        return itemId;
    }

    @Override
    public String getButtonText() {
        return ticket.title;
    }

}

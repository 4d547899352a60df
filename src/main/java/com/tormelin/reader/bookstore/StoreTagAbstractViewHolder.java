package com.tormelin.reader.bookstore;

import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.beandata.bookstore.Response141;

/**
 * Base of the tag rows inside a bookstore card.
 */
public abstract class StoreTagAbstractViewHolder extends StoreAbstractViewHolder<Response141.BookListTagDto> {
    public StoreTagAbstractViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

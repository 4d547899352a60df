package com.tormelin.reader.bookstore;

import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.beandata.bookstore.Response141;

/**
 * Base of the book rows inside a bookstore card.
 */
public abstract class StoreBookAbstractViewHolder extends StoreAbstractViewHolder<Response141.BookInfoViewDto> {
    public StoreBookAbstractViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

package com.tormelin.reader.bookstore;

import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.beandata.bookstore.Response141;

/**
 * Base of the banner pages inside a bookstore card.
 */
public abstract class StoreBannerAbstractViewHolder extends StoreAbstractViewHolder<Response141.BannerDto> {
    public StoreBannerAbstractViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

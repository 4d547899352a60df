/*
 * Binds a book-list title row that can also show an ad-free header in a lazily inflated stub.
 * initView creates the title binder and the AdFreeHeaderHolder and registers a countdown-end
 * listener. bindData binds the title, then passes the header's ad-free data on to the holder.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.reader.bookstore.BookListHeaderBinder;
import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.LayoutBookStoreTitleBinding;

public class StoreStoreTitleHolder extends StoreBaseViewHolder<LayoutBookStoreTitleBinding> {

    BookListHeaderBinder titleHelper;
    private AdFreeHeaderHolder adFreeHolder;

    public StoreStoreTitleHolder(Context context, ViewGroup parent, View.OnClickListener listener,
                                 View.OnClickListener headerListener, View.OnClickListener actionListener) {
        super(context, R.layout.layout_book_store_title, parent, listener, headerListener, actionListener);
    }

    /**
     * Runs when the title binder's countdown ends, and hands the book-list view to the listener
     * only if one is still present.
     */
    private void onWatchAdClick(View view){
        if (listenerRef != null && listenerRef.get() != null){
            listenerRef.get().onBookListUpdated(titleHelper.getBookListView());
        }
    }

    @Override
    protected void initView() {

        titleHelper = new BookListHeaderBinder(itemView, moreClickListener);

        adFreeHolder = new AdFreeHeaderHolder(binding.watchAdGroup);

        titleHelper.setCountdownEndListener(view -> onWatchAdClick(view));
    }

    @Override
    public void bindData(StoreItem data, int pos) {
        titleHelper.bind(data.getBookList(), channel);
        if (adFreeHolder != null) {
            // Any exception in this chain, such as a missing book list or header, leads to null
            // being passed instead.
            try {
                adFreeHolder.setData(data.getBookList().header.adFreeHeader);
            } catch (Exception e) {
                adFreeHolder.setData(null);
            }
        }
    }

    @Override
    public LayoutBookStoreTitleBinding createBinding() {
        return LayoutBookStoreTitleBinding.bind(itemView);
    }


}

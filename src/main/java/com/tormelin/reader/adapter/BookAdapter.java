/*
 * Turns each BookData item into a store book row for a list. getView inflates a row once, gives it
 * the click listener passed to the constructor and keeps a BookViewHolder under a resource-id tag;
 * a recycled row fetches that holder back and is only rebound. Binding loads the cover and writes
 * the name and read count. It also tags the row with its item and track position, so code holding
 * the clicked view can read them back.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.beandata.basedata.BookData;

import app.imageload.ImageLoader;
import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreIndexType6BookLayoutBinding;

public class BookAdapter extends ListDataAdapter<BookData> {

    private View.OnClickListener clickListener;

    public BookAdapter(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BookViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.store_index_type_6_book_layout, null);
            // Set only when the row is created; a recycled row keeps the same listener and learns
            // its current item from the tags that bind rewrites.
            view.setOnClickListener(clickListener);
            holder = new BookViewHolder(view);
            view.setTag(R.id.data_holder_key, holder);
        } else {
            holder = (BookViewHolder) view.getTag(R.id.data_holder_key);
        }

        holder.bind(getItem(position));
        return view;
    }

    public static class BookViewHolder {
        View itemView;
        StoreIndexType6BookLayoutBinding binding;

        public BookViewHolder(View itemView) {
            this.itemView = itemView;
            binding = StoreIndexType6BookLayoutBinding.bind(itemView);
        }

        public void bind(BookData data) {
            // Rewritten on every bind, so a recycled row always points at the item it now shows
            // rather than the one before.
            itemView.setTag(StoreIndexAdapter.cardTagKey, data);
            ImageLoader.getInstance().pullForImageView(data.Cover, R.drawable.default_book_cover, binding.cover);
            binding.bookName.setText(data.Name);
            binding.readNum.setText(data.readNumText);
            // Stored as a plain Object tag; a null trackPosition clears the tag for this row.
            Object trackPosition = data.trackPosition;
            itemView.setTag(R.id.tag_key_element_position,trackPosition);
        }
    }
}

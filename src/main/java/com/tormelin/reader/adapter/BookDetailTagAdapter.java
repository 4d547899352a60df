/*
 * Shows book tags in a RecyclerView. onCreateViewHolder inflates a tag item and wraps it in a
 * TagHolder, and bindData writes the tag's name into its text view.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.beandata.book.BookTag;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;

import reader.changdu.com.reader.R;

public class BookDetailTagAdapter extends AbsRecycleViewAdapter<BookTag, BookDetailTagAdapter.TagHolder> {

    public BookDetailTagAdapter(Context context) {
        super(context);
    }

    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view, which the RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bookdetail_tag, parent, false);
        return new TagHolder(view);
    }

    public static class TagHolder extends AbsRecycleViewHolder<BookTag> {
        private TextView tagView;

        public TagHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tag_textView);

            // The white pill background with 15dp corners is built once per holder, so rebinding
            // only changes the text.
            ViewStyleHelper.setBackgroundDrawableKeepPadding(
                    tagView,
                    DrawableUtils.createRoundRect(
                            itemView.getContext(),
                            Color.WHITE,
                            DimenUtils.dipToPx(15))
            );
        }

        @Override
        public void bindData(BookTag bookTag, int position) {
            tagView.setText(bookTag.tagName);
        }
    }

}

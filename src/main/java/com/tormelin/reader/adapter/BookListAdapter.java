/*
 * Shows store books in two layouts. getItemViewType picks type 1 for any book with a positive
 * buyout price and otherwise defers to the base type. onItemViewCreated strikes through the
 * regular price on newly created buyout views, and bindItem sends each book to the binder for its
 * type. Both binders set the cover and corner mark and store the book's trackPosition on the row
 * root.
 */
package com.tormelin.reader.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tormelin.beandata.list.ListBookData;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.reader.view.StoreBookCoverView;

import java.util.List;

import reader.changdu.com.reader.R;

public class BookListAdapter extends BaseAdapter<ListBookData> {

    public BookListAdapter(List<ListBookData> items) {
        super(items, new int[]{R.layout.item_listview_bookstore_book, R.layout.item_listview_bookstore_book2});
    }

    private void bindBuyoutItem(BaseHolder holder, ListBookData listBookData) {
        holder.findTextView(R.id.bookstore_book_name).setText(listBookData.name);
        holder.findTextView(R.id.author).setText(listBookData.author);

        // The buyout price is shown as the amount, a space and the money unit, with its integer
        // digits enlarged 1.4 times; for a price of 30 the text is "30" plus the unit, with "30"
        // drawn larger.
        String text = listBookData.buyoutPrice + " " + ResourceUtil.getString(R.string.money_unit);
        holder.setText2(R.id.buyout_price, TextSpanHelper.sizeIntegers(holder.getContext(), text, 1.4F));

        text = listBookData.price + " " + ResourceUtil.getString(R.string.money_unit);
        holder.setText2(R.id.price, text);

        StoreBookCoverView coverView = (StoreBookCoverView) holder.getViewById(R.id.bookstore_book_cover);
        coverView.setCover(listBookData.cover);
        coverView.setCornerMark(listBookData.cornerMark);

        holder.getRootView().setTag(R.id.model_track_position, listBookData.trackPosition);
    }

    private void bindNormalItem(BaseHolder holder, ListBookData listBookData) {
        holder.findTextView(R.id.bookstore_book_name).setText(listBookData.name);
        holder.findTextView(R.id.bookstore_book_hot).setText(listBookData.readNum);
        holder.findTextView(R.id.bookstore_book_description).setText(listBookData.introduce);
        holder.findTextView(R.id.author).setText(listBookData.author);
        holder.findTextView(R.id.bookstore_book_rate).setText(StringFormatter.formatString(R.string.stars, listBookData.score));
        holder.findTextView(R.id.bookstore_book_class).setText(listBookData.category);
        // The category view is shown only when the category text is not empty.
        if (!TextUtils.isEmpty(listBookData.category)) {
            holder.getViewById(R.id.bookstore_book_class).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.bookstore_book_class).setVisibility(View.GONE);
        }

        StoreBookCoverView coverView = (StoreBookCoverView) holder.getViewById(R.id.book_cover_view);
        coverView.setCover(listBookData.cover);
        coverView.setCornerMark(listBookData.cornerMark);

        holder.getRootView().setTag(R.id.model_track_position, listBookData.trackPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // The bounds check keeps a position past the end of items from being read; those positions
        // fall through to the base type.
        if (items != null && items.size() > position && items.get(position).buyoutPrice > 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onItemViewCreated(View view, int type) {
        if (type == 1) {
            TextView textView = view.findViewById(R.id.price);
            // The strike-through is set once, when the view is created, so it stays on the price
            // every time the view is rebound.
            textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    protected void bindItem(BaseHolder holder, ListBookData listBookData, int position) {
        // Only types 0 and 1 are bound; a view of any other type is left as it is.
        if (getItemViewType(position) == 0) {
            bindNormalItem(holder, listBookData);
        } else if (getItemViewType(position) == 1) {
            bindBuyoutItem(holder, listBookData);
        }
    }
}

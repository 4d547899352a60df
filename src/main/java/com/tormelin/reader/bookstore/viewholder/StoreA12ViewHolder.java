/*
 * Shows a store section as a horizontally scrolling grid of book cards, each with cover, title and
 * a price line. initView sets up the grid, its adapter and the gap decoration. Each outer bindData
 * sets the row count from the list header and hands the header and books to the adapter. The
 * adapter inflates each card, fixes its width to a share of the screen, and copies its channel and
 * header info onto the card holder. The card holder fills the card and tags it with its book and
 * link for the shared click listener.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.bookread.text.readfile.HGapItemDecorator;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.view.SpanTextUtils;
import com.tormelin.reader.bookstore.StoreBookAbstractAdapter;
import com.tormelin.reader.bookstore.StoreBookAbstractViewHolder;
import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3A12BookLayoutBinding;
import reader.changdu.com.reader.databinding.StoreV3A12LayoutBinding;

public class StoreA12ViewHolder extends StoreBaseViewHolder<StoreV3A12LayoutBinding> {
    public StoreA12ViewHolder(Context context, ViewGroup group, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_a12_layout, group, itemClick, moreClick, actionClick);
    }

    /**
     * Built with one span in initView; bindData later changes the span count through the
     * RecyclerView's manager, which is this same object once initView has run.
     */
    GridLayoutManager layoutManager = null;
    BookAdapter bookAdapter;
    /**
     * The last header seen by bindData, possibly null; the same value is passed to the adapter.
     */
    Response141.BookListHeaderInfoDto header;

    @Override
    protected void initView() {
        // In a horizontal grid the span count is the number of rows, so the list starts as a
        // single row until a header gives more.
        layoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
        bookAdapter = new BookAdapter(getContext(), actionClickListener);
        // The adapter gets the channel this holder has now; onCreateViewHolder passes the
        // adapter's channel on to each new card.
        bookAdapter.setChannel(channel);
        binding.bookList.setAdapter(bookAdapter);

        HGapItemDecorator itemDecoration = new HGapItemDecorator();
        itemDecoration.setIncludeEdge(true);
        // 18dp at the outer edges and 13dp between cards, converted to pixels here.
        itemDecoration.setEdgeGap(DimenUtils.dp2px(18.0f));
        itemDecoration.setMiddleGap(DimenUtils.dp2px(13.0f));
        binding.bookList.addItemDecoration(itemDecoration);
        binding.bookList.setLayoutManager(layoutManager);
    }

    @Override
    public void bindData(StoreItem item, int position) {
        // A null item or book list returns early, so whatever was bound before stays on screen.
        if(item == null || item.getBookList() == null) {
            return;
        }

        // Zero or negative rows leave the span count as it is; with rows = 2 the books fill two
        // rows, going down each column before moving right.
        if(item.getBookList().header != null && item.getBookList().header.rows > 0) {
            if(binding.bookList.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager)binding.bookList.getLayoutManager()).setSpanCount(item.getBookList().header.rows);
            }
        }

        // Stored before the books so the adapter already has the header when it gets the new list.
        header = item.getBookList().header;
        bookAdapter.setHeaderInfo(header);
        bookAdapter.setDataList(item.getBookList().books);
    }

    @Override
    public StoreV3A12LayoutBinding createBinding() {
        return StoreV3A12LayoutBinding.bind(itemView);
    }

    public static class BookAdapter extends StoreBookAbstractAdapter<BookAdapter.ViewHolder> {

        protected View.OnClickListener actionListener;

        public BookAdapter(Context context, View.OnClickListener actionListener) {
            super(context);
            this.actionListener = actionListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching gives the card layout params, which
            // the width line below needs; e.g. a 1080px wide screen gives 1080 * 94 / 360 = 282px,
            // multiplied before dividing so only the final result is truncated.
            ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_v3_a12_book_layout, parent, false), this);
            // One listener serves every card; it receives only the view, which is why bindData
            // stores the book and link as tags.
            holder.itemView.setOnClickListener(actionListener);
            // each item takes 94/360 of the screen width
            holder.itemView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels * 94 / 360;
            // Copies the adapter's current channel and header info into each card as it is
            // created.
            holder.setChannel(channel);
            holder.setHeaderInfo(headerInfo);
            return holder;
        }

        public static class ViewHolder extends StoreBookAbstractViewHolder {
            StoreV3A12BookLayoutBinding binding;
            BookAdapter adapter;

            public ViewHolder(@NonNull View itemView, BookAdapter adapter) {
                super(itemView);
                this.adapter = adapter;
                binding = StoreV3A12BookLayoutBinding.bind(itemView);
                // original price is shown struck through
                binding.originCoin.getPaint().setFlags(binding.originCoin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            @Override
            public void bindData(Response141.BookInfoViewDto data, int position) {
                // A null book hides the card with INVISIBLE, not GONE, so its slot in the grid
                // keeps its space.
                itemView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
                if (data == null) {
                    return;
                }

                // Tags are set on every bind, so a recycled card always carries the book it now
                // shows.
                itemView.setTag(R.id.data, data);
                itemView.setTag(R.id.href, data.href);

                binding.bookName.setText(data.title);
                binding.bookCover.bindBook(data);

                // price goes into the struck-through line and buyoutPrice into the main line.
                int showPrice = data.price;
                int actualPrice = data.buyoutPrice;

                // priceType 2 selects the beans unit; any other value selects the coin unit.
                String priceUnit = ResourceUtil.getString(data.priceType == 2 ? R.string.common_text_beans : R.string.coin_unit);

                // The charged amount and unit, e.g. "30 " plus the unit, drawn 1.3 times larger.
                SpannableString priceText = SpanTextUtils.scaleText(binding.coin.getContext(), String.valueOf(actualPrice) + " " + priceUnit, 1.3f);
                binding.coin.setText(priceText);
                binding.originCoin.setText(showPrice + " " + priceUnit);
                // With price 50 and buyoutPrice 30 both lines show; with price 0, or price equal
                // to buyoutPrice, the struck-through line is hidden.
                binding.originCoin.setVisibility((showPrice == 0 || showPrice == actualPrice) ? View.GONE : View.VISIBLE);
            }
        }
    }
}

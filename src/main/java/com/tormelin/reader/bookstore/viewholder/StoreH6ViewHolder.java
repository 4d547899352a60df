/*
 * Shows a store section with the first two books in fixed, separately bound cards and the
 * remaining books in a horizontal RecyclerView beneath them. initView builds the two cards' click
 * handling, read-count helpers and rounded gradient backgrounds once, and sets up the list with
 * its adapter, gap decoration and horizontal layout manager. Each bindData call then splits the
 * section's book list between the two cards and BookAdapter. Every card and list item carries its
 * book's href as a tag and reports clicks to the shared actionClickListener.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.bookstore.ReadNumHolder;
import com.tormelin.reader.bookstore.StoreBookAbstractAdapter;
import com.tormelin.reader.bookstore.StoreBookAbstractViewHolder;
import com.tormelin.reader.bookstore.StoreItem;

import java.util.ArrayList;
import java.util.Arrays;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3H6Book1LayoutBinding;
import reader.changdu.com.reader.databinding.StoreV3H6BookLayoutBinding;
import reader.changdu.com.reader.databinding.StoreV3H6LayoutBinding;

public class StoreH6ViewHolder extends StoreBaseViewHolder<StoreV3H6LayoutBinding> {
    /**
     * book1Binding and book2Binding are set in initView from the included layouts of the two fixed
     * book cards.
     */
    private StoreV3H6Book1LayoutBinding book1Binding;
    private StoreV3H6Book1LayoutBinding book2Binding;
    Response141.BookListHeaderInfoDto header;
    private LinearLayoutManager layoutManager;
    BookAdapter bookAdapter;
    ReadNumHolder book1Helper;
    ReadNumHolder book2Helper;


    public StoreH6ViewHolder(Context context, ViewGroup parentView, View.OnClickListener itemClick, View.OnClickListener headerMoreClickListener, View.OnClickListener actionClickListener) {
        super(context, R.layout.store_v3_h6_layout, parentView, itemClick, headerMoreClickListener, actionClickListener);
    }

    @Override
    protected void initView() {
        book1Binding = binding.book1;
        book2Binding = binding.book2;
        book1Binding.getRoot().setOnClickListener(actionClickListener);
        book2Binding.getRoot().setOnClickListener(actionClickListener);

        // Each fixed card gets its own ReadNumHolder over its readNumGroup, reused for every bind.
        book1Helper = new ReadNumHolder(book1Binding.readNumGroup, DimenUtils.dipToPx(8));
        book2Helper = new ReadNumHolder(book2Binding.readNumGroup, DimenUtils.dipToPx(8));

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        bookAdapter = new BookAdapter(getContext(), actionClickListener);
        binding.bookList.setAdapter(bookAdapter);
        binding.bookList.addItemDecoration(new SimpleHGapItemDecorator(DimenUtils.dipToPx(11 + 8), DimenUtils.dipToPx(11), DimenUtils.dipToPx(11 + 8)));
        binding.bookList.setLayoutManager(layoutManager);
        // Eight values give the four corners as x/y radius pairs, all 10dp, so both card
        // backgrounds are fully rounded.
        float[] book1Radii = new float[8];
        Arrays.fill(book1Radii, DimenUtils.dipToPx(10));
        GradientDrawable book1Bg = DrawableUtils.createRadiiGradient(getContext(), new int[]{0xffffffff, Color.parseColor("#f6f6f6")}, GradientDrawable.Orientation.TOP_BOTTOM,
                book1Radii);

        book1Binding.bgVirew.setBackground(book1Bg);

        float[] book2Radii = new float[8];
        Arrays.fill(book2Radii, DimenUtils.dipToPx(10));
        GradientDrawable book2Bg = DrawableUtils.createRadiiGradient(getContext(), new int[]{0xffffffff, Color.parseColor("#f6f6f6")}, GradientDrawable.Orientation.TOP_BOTTOM,
                book2Radii);
        book2Binding.bgVirew.setBackground(book2Bg);
    }


    @Override
    public void bindData(StoreItem data, int position) {
        header = data.getBookList().header;
        ArrayList<Response141.BookInfoViewDto> books = data.getBookList().books;
        Response141.BookInfoViewDto firstBook = null;
        // With an empty list firstBook stays null and the first card is hidden. With one book only
        // the second card is hidden.
        if (books.size() > 0) {
            firstBook = books.get(0);
        }
        if (firstBook != null) {
            book1Binding.getRoot().setTag(R.id.url, firstBook.href);
            book1Binding.getRoot().setVisibility(View.VISIBLE);
            book1Binding.bookCover.bindBook(firstBook);
            book1Binding.name.setText(firstBook.title);
            book1Helper.bind(firstBook);
        } else {
            // INVISIBLE keeps the card's space, so the row layout stays the same when fewer than
            // two books arrive.
            book1Binding.getRoot().setVisibility(View.INVISIBLE);
        }


        Response141.BookInfoViewDto secondBook = null;
        ArrayList<Response141.BookInfoViewDto> books2 = data.getBookList().books;
        if (books2.size() > 1) {
            secondBook = books2.get(1);
        }
        if (secondBook != null) {
            book2Binding.getRoot().setTag(R.id.url, secondBook.href);
            book2Binding.getRoot().setVisibility(View.VISIBLE);
            book2Binding.bookCover.bindBook(secondBook);
            book2Binding.name.setText(secondBook.title);
            book2Helper.bind(secondBook);
        } else {
            book2Binding.getRoot().setVisibility(View.INVISIBLE);
        }
        // the first two books are shown on their own, the rest go into the list
        if (data.getBookList().books.size() > 2) {
            // Copying before removing leaves the item's own list intact. With five books, indices
            // 0 and 1 fill the cards and the copy passes books 2 to 4 to the list.
            ArrayList<Response141.BookInfoViewDto> deShow = new ArrayList<>(data.getBookList().books);
            deShow.remove(0);
            deShow.remove(0);
            bookAdapter.setDataList(deShow);
        } else {
            // An empty list is passed rather than skipping the call, so a recycled holder does not
            // keep showing books from a previous section.
            bookAdapter.setDataList(new ArrayList<>());
        }
        bookAdapter.setHeaderInfo(header);
    }

    @Override
    public StoreV3H6LayoutBinding createBinding() {
        return StoreV3H6LayoutBinding.bind(itemView);
    }


    /**
     * Static adapter for the scrolling list. Each holder it creates takes the adapter's current
     * channel and header, and its whole item view sends clicks to actionClickListener.
     */
    public static class BookAdapter extends StoreBookAbstractAdapter<BookHolder> {
        View.OnClickListener actionClickListener;

        public BookAdapter(Context context, View.OnClickListener actionClickListener) {
            super(context);
            this.actionClickListener = actionClickListener;
        }

        @NonNull
        @Override
        public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BookHolder holder = new BookHolder(LayoutInflater.from(context).inflate(R.layout.store_v3_h6_book_layout, parent, false));
            holder.itemView.setOnClickListener(actionClickListener);
            holder.setChannel(channel);
            holder.setHeaderInfo(headerInfo);
            return holder;
        }
    }

    /**
     * Holds one list item: cover, title and read count, bound through its own ReadNumHolder.
     */
    public static class BookHolder extends StoreBookAbstractViewHolder {
        private StoreV3H6BookLayoutBinding binding;
        ReadNumHolder readNumHelper;

        public BookHolder(View itemView) {
            super(itemView);
            binding = StoreV3H6BookLayoutBinding.bind(itemView);
            readNumHelper = new ReadNumHolder(binding.readNumGroup, DimenUtils.dipToPx(8));
        }


        @Override
        public void bindData(Response141.BookInfoViewDto data, int pos) {
            // A null book hides the item but keeps its slot, and the rest of the bind is skipped.
            itemView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
            if (data == null) {
                return;
            }
            itemView.setTag(R.id.url, data.href);
            binding.bookCover.bindBook(data);
            binding.name.setText(data.title);
            readNumHelper.bind(data);
        }
    }
}

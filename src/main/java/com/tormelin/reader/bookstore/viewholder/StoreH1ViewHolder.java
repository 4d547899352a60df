/*
 * Header-image book list row: a horizontal ViewPager2 pages through the books of one StoreItem,
 * each page drawn by BookPageAdapter as a rounded gradient card. initView builds the adapter and
 * installs it both as the pager's adapter and as its page transformer, which shifts and shrinks
 * every page. bindData passes the list's header and books to the adapter, and bindChannel forwards
 * channel changes once the adapter exists. Every page's click goes to the outer holder's
 * actionClickListener, with the book's href stored on the page view.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.bookstore.StoreBookAbstractAdapter;
import com.tormelin.reader.bookstore.StoreBookAbstractViewHolder;
import com.tormelin.reader.bookstore.StoreItem;
import com.tormelin.reader.bookstore.StoreTagAdapter;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.LayoutBookStoreH1ItemBinding;
import reader.changdu.com.reader.databinding.StoreV3H1LayoutBinding;

/**
 * [H1]头图书单样式
 */
public class StoreH1ViewHolder extends StoreBaseViewHolder<StoreV3H1LayoutBinding> {

    /**
     * Stays null until initView runs, which is why bindChannel checks it.
     */
    BookPageAdapter bookPageAdapter;
    /**
     * Header of the most recently bound list, replaced on every bindData; null when that list has
     * no header.
     */
    Response141.BookListHeaderInfoDto headerInfo;

    public StoreH1ViewHolder(Context context, ViewGroup parent, View.OnClickListener itemClick, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        super(context, R.layout.store_v3_h1_layout, parent, itemClick, moreClick,actionClick);
    }

    @Override
    protected void initView() {
        binding.bookList.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        bookPageAdapter = new BookPageAdapter(getContext());
        bookPageAdapter.setChannel(channel);
        binding.bookList.setAdapter(bookPageAdapter);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        compositePageTransformer.addTransformer(bookPageAdapter);
        // The adapter doubles as the transformer, so transformPage runs for each attached page
        // whenever the pager scrolls.
        binding.bookList.setPageTransformer(bookPageAdapter);
        // Keeps two pages on each side of the current one created, so neighbours pulled inward by
        // transformPage are already laid out.
        binding.bookList.setOffscreenPageLimit(2);
    }

    @Override
    public void bindChannel(Response140.ChannelDto channel) {
        super.bindChannel(channel);
        // Skipped while the adapter does not exist yet; initView hands the channel field to the
        // adapter when it creates it.
        if (bookPageAdapter != null) {
            bookPageAdapter.setChannel(channel);
        }
    }

    @Override
    public void bindData(StoreItem data, int position) {
        // getBookList() must not be null here; its header may be, and is stored and passed on as
        // is.
        headerInfo = (data.getBookList().header);
        bookPageAdapter.setHeaderInfo(headerInfo);
        bookPageAdapter.setDataList(data.getBookList().books);
    }

    @Override
    public StoreV3H1LayoutBinding createBinding() {
        return StoreV3H1LayoutBinding.bind(itemView);
    }

    public class BookPageAdapter extends StoreBookAbstractAdapter<BookPageAdapter.BookPageHolder> implements ViewPager2.PageTransformer {

        // 按位置循环使用的渐变背景色
        int[][] pageColors = {
                new int[]{Color.parseColor("#e54f48"), Color.parseColor("#ff8977")},
                new int[]{Color.parseColor("#a462e6"), Color.parseColor("#d0a1ff")},
                new int[]{Color.parseColor("#e8782d"), Color.parseColor("#ff9d7e")},
                new int[]{Color.parseColor("#50a4f2"), Color.parseColor("#50a4f2")},
                new int[]{Color.parseColor("#f2a650"), Color.parseColor("#ffd268")},
                new int[]{Color.parseColor("#47c675"), Color.parseColor("#47c675")},
        };

        public BookPageAdapter(Context context) {
            super(context);
        }

        @Override
        public void transformPage(@NonNull View page, float position) {

            // position is the page's offset from the centred slot (0 centred, 1 one page to the
            // right, −1 one to the left). Each page moves against its offset by 1.5 ×
            // dpToPixel(20) per page, so side pages are pulled toward the centre.
            page.setTranslationX(-(MiscUtils.dpToPixel(20) * 1.5f * position));

            int w = page.getWidth();
            // Before the first layout the width is 0; the screen width stands in so the division
            // below never divides by zero.
            if (w==0){
                w = DimenUtils.getScreenWidth();
            }
            // The same shrink for every position: w = 1080 with dipToPx(40) = 120 gives 960 / 1080
            // ≈ 0.889 on both axes.
            float scale = (w - DimenUtils.dipToPx(40)) / (float) w;
            page.setScaleY(scale);
            page.setScaleX(scale);
            page.setPivotY(page.getHeight() / 2);
            page.setPivotX(page.getWidth() / 2);

        }

        @NonNull
        @Override
        public BookPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_book_store_h1_item,parent,false);
            // All pages share the outer actionClickListener; the tapped book is told apart by the
            // href tag set in bindData.
            view.setOnClickListener(StoreH1ViewHolder.this.actionClickListener);
            BookPageHolder holder = new BookPageHolder(view, this);
            holder.setChannel(channel);
            holder.setHeaderInfo(headerInfo);
            return holder;
        }

        public class BookPageHolder extends StoreBookAbstractViewHolder {
            private LayoutBookStoreH1ItemBinding binding;
            private BookPageAdapter adapter;
            StoreTagAdapter tagAdapter;
            public BookPageHolder(View itemView, BookPageAdapter adapter) {
                super(itemView);
                this.adapter = adapter;
                binding = LayoutBookStoreH1ItemBinding.bind(itemView);
                tagAdapter = new StoreTagAdapter(itemView.getContext());
                tagAdapter.setTextColor(Color.parseColor("#b3ffffff"));
                tagAdapter.attachTo(binding.tags);
                float radius = DimenUtils.dipToPx(10);
                float[] rad = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
                // Bottom strip with square top and 10dp bottom corners, matching the card's own
                // 10dp radius, filled with translucent black.
                GradientDrawable drawable = DrawableUtils.createRadiiRect(BookPageAdapter.this.context, Color.parseColor("#1a000000"), rad);
                binding.bottomBgView.setBackground(drawable);
            }

            @Override
            public void bindData(Response141.BookInfoViewDto data, int position) {
                // A null entry keeps its slot (INVISIBLE, not GONE) and skips the rest, so its old
                // contents stay hidden until a non-null bind shows it again.
                itemView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
                if (data == null) {
                    return;
                }
                float radius = DimenUtils.dipToPx(10);
                float[] rad = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                int[][] colors = adapter.pageColors;
                // Gradient picked by position modulo the six pairs, e.g. position 7 → 7 % 6 = 1,
                // the second pair; rebuilt every bind because a recycled holder can land on
                // another position.
                GradientDrawable drawable = DrawableUtils.createRadiiGradient(BookPageAdapter.this.context, colors[position % colors.length], GradientDrawable.Orientation.TOP_BOTTOM, rad);
                itemView.setBackground(drawable);
                itemView.setTag(R.id.store_tag_href, data.href);
                binding.bookCover.bindBook(data);
                binding.name.setText(data.title);
                binding.desc.setText(data.introduce);
                tagAdapter.setDataList(data.tags);

            }

        }
    }
}

/*
 * Shows a book list as a horizontal pager of covers under a title header, and updates a name and
 * description line to match the selected book. initView builds the pager adapter, the page
 * transformer and the page-change callback. bindData feeds the header and books to the adapter,
 * then reapplies the transform on the next frame. BookPageAdapter is both the pager's adapter and
 * its transformer, and passes the channel and header info to each holder it creates.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import app.imageload.ImageLoader;

import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.bookstore.BookListHeaderBinder;
import com.tormelin.reader.bookstore.StoreBookAbstractAdapter;
import com.tormelin.reader.bookstore.StoreBookAbstractViewHolder;
import com.tormelin.reader.bookstore.StoreItem;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3S2LayoutBinding;

public class StoreS2ViewHolder extends StoreBaseViewHolder<StoreV3S2LayoutBinding> {

    Response141.BookListHeaderInfoDto header;

    BookPageAdapter bookAdapter;

    BookListHeaderBinder titleHelper;

    public StoreS2ViewHolder(Context context, @NonNull ViewGroup parent, View.OnClickListener listener, View.OnClickListener moreClickListener, View.OnClickListener actionListener) {
        super(context, R.layout.store_v3_s2_layout, parent, listener, moreClickListener, actionListener);
    }

    @Override
    protected void initView() {
        titleHelper = new BookListHeaderBinder(binding.titleGroup.getRoot(), moreClickListener);

        bookAdapter = new BookPageAdapter(getContext(), actionClickListener);
        binding.bookList.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        binding.bookList.setAdapter(bookAdapter);

        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(bookAdapter);
        // The adapter itself is the transformer that shifts and shrinks pages.
        binding.bookList.setPageTransformer(bookAdapter);
        // Two pages are kept attached on each side, so neighbouring covers exist beside the
        // current one.
        binding.bookList.setOffscreenPageLimit(2);

        binding.bookList.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Exceptions from the item lookup or the text updates are logged rather than
                // thrown out of the pager callback.
                try {
                    Response141.BookInfoViewDto item = bookAdapter.getItem(position);
                    if (item != null && binding != null) {
                        binding.name.setText(item.title);
                        binding.desc.setText(item.introduce);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        });
    }

    @Override
    public void bindChannel(Response140.ChannelDto channel) {
        super.bindChannel(channel);
        // The guard skips forwarding if the adapter has not been created yet.
        if (bookAdapter != null) {
            bookAdapter.setChannel(channel);
        }
    }

    @Override
    public void bindData(StoreItem data, int pos) {
        header = data.getBookList().header;

        titleHelper.bind(data.getBookList(), channel);

        bookAdapter.setHeaderInfo(header);
        bookAdapter.setDataList(data.getBookList().books);

        // Posted so the transform runs again after the new pages have been laid out and have real
        // widths.
        binding.bookList.post(new Runnable() {
            @Override 
            public void run() {
                if (binding.bookList != null) {
                    binding.bookList.requestTransform();
                }
            }
        });
    }

    @Override
    public StoreV3S2LayoutBinding createBinding() {
        return StoreV3S2LayoutBinding.bind(itemView);
    }

    public class BookPageAdapter extends StoreBookAbstractAdapter<BookPageAdapter.BookPageHolder> implements ViewPager2.PageTransformer {
        View.OnClickListener clickListener;
        public BookPageAdapter(Context context, View.OnClickListener clickListener) {
            super(context);
            this.clickListener = clickListener;
        }

        @NonNull
        @Override
        public BookPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_v3_s2_item_book_layout, parent, false);
            inflate.setOnClickListener(clickListener);
            BookPageHolder holder = new BookPageHolder(inflate);
            holder.setChannel(channel);
            holder.setHeaderInfo(headerInfo);
            return holder;
        }

        @Override
        public void transformPage(@NonNull View page, float position) {
            // Position is 0 for the centred page and ±1 for its neighbours. At position 1 the page
            // moves left by 1.5 × 20 dp = 30 dp in pixels, which pulls the neighbours toward the
            // centre.
            page.setTranslationX(-1.5f * MiscUtils.dpToPixel(20) * position);
            int pageWidth = page.getWidth();
            // Before layout the width is 0, which would divide by zero below, so the screen width
            // is used instead.
            if (pageWidth == 0) {
                pageWidth = DimenUtils.getScreenWidth();
            }
            // The scale does not depend on position, so every page shrinks equally. For example, a
            // 400 px page with 40 dp equal to 40 px gives (400 − 40) / 400 = 0.9.
            float scale = ((float) pageWidth - DimenUtils.dipToPx(40)) / pageWidth;
            page.setScaleY(scale);
            page.setScaleX(scale);
            page.setPivotY(page.getHeight() / 2);
            page.setPivotX(page.getWidth() / 2);
        }

        public class BookPageHolder extends StoreBookAbstractViewHolder {
            private ImageView cover;
            public BookPageHolder(View itemView) {
                super(itemView);
                cover = (ImageView) itemView.findViewById(R.id.cover);
            }

            @Override
            public void bind(Response141.BookInfoViewDto data, int pos) {
                // The book and its link are stored as tags, for the shared click listener set in
                // onCreateViewHolder to read.
                itemView.setTag(R.id.store_position, data);
                itemView.setTag(R.id.forward, data.href);
                ImageLoader.getInstance().pullForImageView(data.img, cover);
            }
        }
    }


}

/*
 * Shows a store section as a horizontal ViewPager2 carousel of book cards, where neighbouring
 * cards shrink and shift so the next ones peek in. bindData passes the section's header and books
 * to BookPageAdapter, which builds a BookPageHolder per page and also acts as the pager's page
 * transformer. The selected page index is written back into the bound StoreItem, so rebinding the
 * same item reopens that page. The add-to-shelf button sends a request with the book id; on
 * success it marks the book as shelved and refreshes its card, which dims the button.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import app.config3.ApiRequest;
import app.config3.ResultCodes;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.reader.bookstore.StoreBookAbstractAdapter;
import com.tormelin.reader.bookstore.StoreBookAbstractViewHolder;
import com.tormelin.reader.bookstore.StoreItem;
import com.tormelin.reader.bookstore.StoreTagAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3H5LayoutBinding;
import reader.changdu.com.reader.databinding.StoreV3H5LitemLayoutBinding;

public class StoreH5ViewHolder extends StoreBaseViewHolder<StoreV3H5LayoutBinding> {

    BookPageAdapter pageAdapter;
    private StoreItem currentItem;

    public StoreH5ViewHolder(Context context, ViewGroup parentView, View.OnClickListener itemClick, View.OnClickListener headerMoreClickListener, View.OnClickListener actionClickListener) {
        super(context, R.layout.store_v3_h5_layout, parentView, itemClick, headerMoreClickListener, actionClickListener);
    }

    @Override
    protected void initView() {
        binding.bookList.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        pageAdapter = new BookPageAdapter(getContext(), actionClickListener);
        pageAdapter.setChannel(channel);
        binding.bookList.setAdapter(pageAdapter);
        new CompositePageTransformer().addTransformer(pageAdapter);
        binding.bookList.setPageTransformer(pageAdapter);
        // ViewPager2 keeps up to four pages on each side of the current one laid out, so the
        // shifted neighbours are already drawn when they peek in.
        binding.bookList.setOffscreenPageLimit(4);
        binding.bookList.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // remember the selected page so a rebind restores it
                currentItem.setIndexOnPage(position);
                binding.bookList.setTag(R.id.listView, position);
            }
        });
    }

    /**
     * Returns the item from the holder's last bindData call, or null if it has not been bound yet.
     */
    static StoreItem getCurrentItem(StoreH5ViewHolder ins) {
        return ins.currentItem;
    }

    @Override
    public void bindChannel(Response140.ChannelDto channel) {
        super.bindChannel(channel);
        // pageAdapter is created only in initView, so this guard covers a channel that arrives
        // before the adapter exists.
        if (pageAdapter != null) {
            pageAdapter.setChannel(channel);
        }
    }

    @Override
    public void bindData(StoreItem data, int position) {
        currentItem = data;
        pageAdapter.setHeaderInfo(data.getBookList().header);
        pageAdapter.setDataList(data.getBookList().books);
        // Setting the same adapter again makes the pager rebuild its pages from the new list
        // before the saved page is restored below.
        binding.bookList.setAdapter(pageAdapter);
        // Passing false jumps straight to the saved page without a scroll animation;
        // getIndexOnPage holds the value written by onPageSelected.
        binding.bookList.setCurrentItem(currentItem.getIndexOnPage(), false);
    }

    @Override
    public StoreV3H5LayoutBinding createBinding() {
        return StoreV3H5LayoutBinding.bind(itemView);
    }

    /**
     * Inner adapter that builds the carousel pages and is also registered as the pager's
     * PageTransformer, so every page goes through transformPage while scrolling.
     */
    public class BookPageAdapter extends StoreBookAbstractAdapter<BookPageAdapter.BookPageHolder> implements ViewPager2.PageTransformer {
        View.OnClickListener itemClickListener;
        View.OnClickListener actionClickListener;


        public BookPageAdapter(Context context, View.OnClickListener actionClickListener) {
            super(context);
            // Wraps the add-to-shelf click. It reads the book and position that bindData stored as
            // tags, starts the shelf request only for an undimmed button, and then always forwards
            // the click to actionClickListener and the click tracker, even when no book tag is
            // present.
            itemClickListener = v -> {
                Object tagO = v.getTag(R.id.data);
                if (tagO instanceof Response141.BookInfoViewDto) {
                    // The holder tag is optional. When it is absent, pageHolder stays null and
                    // addToShelf falls back to notifying the adapter.
                    Object holderTag = v.getTag(R.id.key);
                    BookPageHolder pageHolder = null;
                    if (holderTag instanceof BookPageHolder) {
                        pageHolder = (BookPageHolder) v.getTag(R.id.key);
                    }
                    Response141.BookInfoViewDto tag = (Response141.BookInfoViewDto) tagO;
                    // a dimmed button means the book is already on the shelf
                    if (v.getAlpha() == 1) {
                        Object  position = v.getTag(R.id.list_item_position_id);
                        // Any non-Integer position tag becomes -1, which makes addToShelf refresh
                        // the whole list instead of one item.
                        addToShelf(tag, position instanceof Integer ? (int) v.getTag(R.id.list_item_position_id) : -1, pageHolder);
                    }
                }

                if (actionClickListener != null) {
                    actionClickListener.onClick(v);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            };
            this.actionClickListener = actionClickListener;
        }

        /**
         * A null info returns before the loading indicator is shown. Otherwise the loading
         * indicator shown here is hidden in both callbacks, and only a success response changes
         * the book and shows the success toast.
         */
        public void addToShelf(Response141.BookInfoViewDto info, int position, BookPageHolder pageHolder) {
            if (info == null) {
                return;
            }
            ApiRequest request = new ApiRequest();
            request.addParam("BookId", info.bookId);
            showLoading();
            String url = request.buildUrlForTag(ResultCodes.ADD_SHELF);
            HttpHelper.Companion.getHttpClient()
                .newBuilder()
                .setResponseClass(Void.class)
                .setUrl(url)
                .setRequestCode(ResultCodes.ADD_SHELF)
                .setForcePull(Boolean.TRUE)
                .setCallback(new HttpCallback<BaseData<Void>>() {
                    @Override
                    public void onPulled(@Nullable BaseData<Void> ndData) {
                        // A response that arrives with a non-success status only hides the loading
                        // indicator. There is no toast and the book is not changed.
                        if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
                            info.isInShelf = true;
                            if (pageHolder != null) {
                                // Rebinding the holder re-reads isInShelf, so its add button drops
                                // to 0.3 alpha at once. Without a holder, the code refreshes one
                                // position when it is known and the whole list otherwise.
                                pageHolder.bindData(info, position);
                            } else {
                                if (position >= 0) {
                                    notifyItemChanged(position);
                                } else {
                                    notifyDataSetChanged();
                                }
                            }
                            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.book_shelf_add_success));
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable t) {
                        hideLoading();
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.some_error));
                    }
                })
                .execute();
        }


        /**
         * Holds the views of one carousel card. The adapter reaches into its private binding in
         * onCreateViewHolder to attach the click listeners.
         */
        public class BookPageHolder extends StoreBookAbstractViewHolder {
            private StoreV3H5LitemLayoutBinding binding;
            StoreTagAdapter tagAdapter;
            private BookPageAdapter adapter;

            public BookPageHolder(View itemView, BookPageAdapter adapter) {
                super(itemView);
                this.adapter = adapter;
                binding = StoreV3H5LitemLayoutBinding.bind(itemView);
                tagAdapter = new StoreTagAdapter(itemView.getContext());
                tagAdapter.setTextColor(Color.parseColor("#b3ffffff"));
                tagAdapter.attachTo(binding.tags);
                int rDp10 = DimenUtils.dipToPx(10);
                // The eight radii are four corner pairs all set to 10dp, so every corner of the
                // card background is rounded equally.
                GradientDrawable bgDrawable = DrawableUtils.createRadiiGradient(BookPageAdapter.this.context, new int[]{Color.parseColor("#fc9e74"), Color.parseColor("#d84841")}, GradientDrawable.Orientation.BOTTOM_TOP,
                        new float[]{rDp10, rDp10, rDp10, rDp10, rDp10, rDp10, rDp10, rDp10});
                binding.bgView.setBackground(bgDrawable);
                int rDp14 = DimenUtils.dipToPx(14);
                GradientDrawable readNowBg = DrawableUtils.createRoundRect(BookPageAdapter.this.context, Color.BLACK, rDp14);
                binding.readNowTv.setBackground(readNowBg);
            }

            @Override
            public void bindData(Response141.BookInfoViewDto data, int pos) {
                // INVISIBLE rather than GONE keeps the page's size when there is no book, so the
                // carousel layout does not collapse.
                itemView.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
                if (data == null) {
                    return;
                }
                itemView.setTag(R.id.url, data.href);
                binding.readNowTv.setTag(R.id.url, data.startReadingHref);
                // These two tags are what itemClickListener reads to find the book and its adapter
                // position.
                binding.addShelf.setTag(R.id.data, data);
                binding.addShelf.setTag(R.id.list_item_position_id, pos);
                binding.bookCover.bindBook(data);
                binding.name.setText(data.title);
                binding.desc.setText(data.introduce);
                tagAdapter.setDataList(data.tags);
                // The alpha set here is the state that itemClickListener checks: only a button at
                // full alpha sends the shelf request.
                if (data.isInShelf) {
                    binding.addShelf.setAlpha(0.3f);
                } else {
                    binding.addShelf.setAlpha(1f);
                }
                // Books with reading history get one label and all others get the other label.
                binding.readNowTv.setText(ResourceUtil.getString(data.hasHistory ? R.string.store_v3_textv3 : R.string.store_v3_text4));
            }
        }

        // shifts the neighbouring pages and shrinks every page so the next ones peek in
        @Override
        public void transformPage(@NonNull View page, float position) {
            // The offset grows with the page's distance from centre. At position 1 the page moves
            // left by 1.5 times the pixel value of 20dp, pulling it over the current page's
            // margin. At position 0 there is no shift.
            page.setTranslationX(-(MiscUtils.dpToPixel(20.0F) * 1.5F * position));
            int width = page.getWidth();
            // A page that has not been laid out yet reports width 0. The screen width stands in so
            // the division below cannot be by zero.
            if (width == 0) {
                width = DimenUtils.getScreenWidth();
            }
            // The scale takes 40dp off the width. For example, a 1080px page where 40dp is 120px
            // gives (1080 - 120) / 1080 ≈ 0.889, applied to both axes.
            float scale = (float) (width - DimenUtils.dipToPx(40)) / width;
            page.setScaleY(scale);
            page.setScaleX(scale);
            // The pivot is centred so the page shrinks evenly toward its middle, not toward its
            // top-left corner.
            page.setPivotY(page.getHeight() / 2);
            page.setPivotX(page.getWidth() / 2);

        }

        @NonNull
        @Override
        public BookPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BookPageHolder holder = new BookPageHolder(LayoutInflater.from(context).inflate(R.layout.store_v3_h5_litem_layout, parent, false), this);
            // The card body and the read-now button go straight to the outer actionClickListener.
            // Only the add-shelf button goes through the wrapping itemClickListener.
            holder.itemView.setOnClickListener(actionClickListener);
            holder.binding.readNowTv.setOnClickListener(actionClickListener);
            holder.binding.addShelf.setOnClickListener(itemClickListener);
            holder.setChannel(channel);
            holder.setHeaderInfo(headerInfo);
            return holder;
        }
    }
}

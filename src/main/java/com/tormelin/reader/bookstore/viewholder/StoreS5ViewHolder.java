/*
 * Shows a banner carousel: a horizontal ViewPager2 of banner images with a row of indicator dots,
 * timed auto-scrolling, and exposure and click analytics. initView wires the pager, the
 * page-change callback, the auto scroller and the indicator list. bindData loads the banner list
 * into both adapters and picks a start page. It turns looping and auto-play on only when there is
 * more than one banner. Page selection keeps the indicator's single selected dot in step and
 * refreshes exposure. The two onComplete2 callbacks refresh pager exposure and report each page's
 * banner as viewed.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.imageload.ImageLoader;

import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.CompleteCallback;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.bookstore.Response140;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.view.ViewPagerUtil;
import com.tormelin.reader.bookstore.StoreBannerAbstractAdapter;
import com.tormelin.reader.bookstore.StoreBannerAbstractViewHolder;
import com.tormelin.reader.bookstore.StoreItem;
import com.tormelin.reader.view.ReaderViewUtil;
import com.tormelin.widgets.ViewPage2AutoScroller;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreV3S5LayoutBinding;

public class StoreS5ViewHolder extends StoreBaseViewHolder<StoreV3S5LayoutBinding> implements CompleteCallback {

    Response141.BookListHeaderInfoDto header;

    IndicatorAdapter indicatorAdapter;
    BookPageAdapter bannerAdapter;

    /**
     * Scrolls the pager on a timer. Its interval is chosen per banner in initView.
     */
    ViewPage2AutoScroller autoScroller;

    public StoreS5ViewHolder(Context context, @NonNull ViewGroup parent, View.OnClickListener listener, View.OnClickListener moreClickListener, View.OnClickListener actionListener) {
        super(context, R.layout.store_v3_s5_layout, parent, listener, moreClickListener, actionListener);
    }

    @Override
    protected void initView() {
        View.OnClickListener pageClick = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The shared action listener runs first. The banner report follows only for pages
                // whose store_position tag holds a BannerDto, which bind sets.
                actionClickListener.onClick(v);
                // 神策 埋点上报
                Object tag = v.getTag(R.id.store_position);
                if (tag instanceof Response141.BannerDto) {
                    Response141.BannerDto target = (Response141.BannerDto) tag;
                    ReadElementAnalytics.reportOperationPositionView(itemView, null, 0, null, target.sensorsData, AnalyticsConstants.BANNER.positionId, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        bannerAdapter = new BookPageAdapter(getContext(), pageClick);

        binding.bookList.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        binding.bookList.setAdapter(bannerAdapter);
        ReaderViewUtil.resolveViewPager2Conflict(binding.bookList);

        binding.bookList.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                // A one-element selection list means exactly one dot is marked at a time. The full
                // rebind lets the previous dot clear.
                Response141.BannerDto item = bannerAdapter.getItem(position);
                ArrayList<Response141.BannerDto> indicatorList = new ArrayList<>();
                indicatorList.add(item);

                indicatorAdapter.setSelectedItems(indicatorList);
                indicatorAdapter.notifyDataSetChanged();
                ViewPagerUtil.refreshExposure(binding.bookList);
            }
        });

        autoScroller = new ViewPage2AutoScroller(binding.bookList) {
            @Override
            protected int getScrollInterval(int currentItem) {
                Response141.BannerDto item = bannerAdapter.getItem(currentItem);
                if (item != null) {
                    // The timer is in seconds with a floor of one: timer 5 gives 5000 ms, and
                    // timer 0 or below gives 1000 ms.
                    return Math.max(item.timer, 1) * 1000;
                } else {
                    // Pages without a banner use the scroller's default interval.
                    return super.getScrollInterval(currentItem);
                }
            }
        };

        indicatorAdapter = new IndicatorAdapter(getContext());
        binding.indicator.setAdapter(indicatorAdapter);
        // Dots are laid out horizontally with a 3 dp gap between them.
        binding.indicator.addItemDecoration(new SimpleHGapItemDecorator(0, MiscUtils.dpToPixelInt(3), 0));
        binding.indicator.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }

    @Override
    public void bindChannel(Response140.ChannelDto channel) {
        super.bindChannel(channel);
        if (bannerAdapter != null) {
            bannerAdapter.setChannel(channel);
        }
    }

    @Override
    public void setFragment(Fragment fragment) {
        super.setFragment(fragment);
        // The scroller is assigned in initView, so the fragment is forwarded only once it exists.
        if (autoScroller != null) {
            autoScroller.setFragment(fragment);
        }
    }

    @Override
    public void bindData(StoreItem data, int pos) {
        header = data.getBookList().header;

        ArrayList<Response141.BannerDto> list = data.getBookList().banner;
        int count = list.size();
        // Looping, auto-play and the dots are all tied to this flag, so a single banner stays
        // still and shows no dots.
        boolean autoPlay = count > 1;
        bannerAdapter.setLoopEnabled(autoPlay);
        bannerAdapter.setHeaderInfo(header);
        bannerAdapter.setDataList(list);
        indicatorAdapter.setDataList(list);

        // 多于1个banner的时候才显示出来
        binding.indicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        binding.bookList.setAdapter(bannerAdapter);
        if (count > 0) {
            // The start page is the adapter's item count divided by the banner count, rather than
            // 0.
            binding.bookList.setCurrentItem(bannerAdapter.getItemCount() / count, false);
        }

        if (count > 0) {
            // The index from above can fall outside the list. The remainder keeps list.get in range,
            // so 1000 with 3 banners selects banner 1, and the page stays in the middle.
            int currentItem = binding.bookList.getCurrentItem();
            Response141.BannerDto item = list.get(currentItem % count);
            // Marks the start banner's dot as selected, so the indicator matches before any page
            // change fires.
            indicatorAdapter.setSelectedItem(item);
        }
        autoScroller.setAutoPlay(autoPlay);
    }

    @Override
    public StoreV3S5LayoutBinding createBinding() {
        return StoreV3S5LayoutBinding.bind(itemView);
    }

    @Override
    public void onComplete2() {
        if (binding != null) {
            // Exposure is refreshed only while the binding exists.
            ViewPagerUtil.refreshExposure(binding.bookList);
        }
    }

    public class BookPageAdapter extends StoreBannerAbstractAdapter<BookPageAdapter.BookPageHolder> {
        View.OnClickListener clickListener;
        public BookPageAdapter(Context context, View.OnClickListener clickListener) {
            super(context);
            this.clickListener = clickListener;
        }

        @NonNull
        @Override
        public BookPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Page views are inflated with the adapter's context and carry the click handler built
            // in initView.
            View inflate = LayoutInflater.from(context).inflate(R.layout.store_v2_s5_item_banner_layout, parent, false);
            inflate.setOnClickListener(clickListener);
            BookPageHolder holder = new BookPageHolder(inflate);
            holder.setChannel(channel);
            holder.setHeaderInfo(headerInfo);
            return holder;
        }

        public class BookPageHolder extends StoreBannerAbstractViewHolder implements CompleteCallback {

            private ImageView cover;
            public BookPageHolder(View itemView) {
                super(itemView);
                cover = (ImageView) itemView.findViewById(R.id.cover);
            }

            @Override
            public void bind(Response141.BannerDto data, int pos) {
                // The tags give the click handler the banner and its link. The banner tag is what
                // pageClick checks before reporting.
                itemView.setTag(R.id.store_position, data);
                itemView.setTag(R.id.forward, data.href);
                // Any error from the image loader is printed and swallowed, so the tags set above
                // still stand.
                try {
                    ImageLoader.getInstance().pullForImageView(data.img, cover);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete2() {
                // Reports this page's banner as viewed, using the data the base holder keeps.
                // Nothing is sent when that data is null.
                Response141.BannerDto target = getData();
                if (target != null) {
                    ReadElementAnalytics.reportOperationPositionViewChecked(itemView, null, 0, null, target.sensorsData, AnalyticsConstants.BANNER.positionId, true, true);
                }
            }
        }

    }

    /**
     * Each dot is a bare View whose background switches between two drawables by selected state,
     * so no layout file is inflated.
     */
    public static class IndicatorAdapter<D> extends AbsRecycleViewAdapter<D, IndicatorAdapter<D>.ViewHolder> {

        public IndicatorAdapter(Context context) {
            super(context);
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Drawable normalDrawable = ResourceUtil.getDrawable(R.drawable.icon_feeds_video_indicator_unselect_2);
            Drawable selectedDrawable = ResourceUtil.getDrawable(R.drawable.icon_feeds_video_indicator_select_2);
            view.setBackground(DrawableUtils.createSelectedStateDrawable(normalDrawable, selectedDrawable));
            return new ViewHolder(view);
        }

        public class ViewHolder extends AbsRecycleViewHolder<D> {

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            public void bind(D item, int pos) {
                // The dot is selected when the adapter's selection contains this item, as set
                // through setSelectedItem or setSelectedItems.
                boolean isCurrent = isSelected(item);
                itemView.setSelected(isCurrent);
            }
        }
    }
}

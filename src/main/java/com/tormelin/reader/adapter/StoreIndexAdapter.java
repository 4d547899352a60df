/*
 * Drives the store home page: a multi-type list of cards, each LocalCardData choosing its layout
 * through its type field. Creation styles some types: type 3 gets a scaled cover and a translucent
 * background; types 1, 4 and 6 get a rounded background. Binding is delegated to CardBinder, which
 * also receives the shared clickListener; type 0 additionally gets an auto-scrolling
 * ConvenientBanner. Clicks are routed by view id and by the object stored under cardTagKey to the
 * registered IndexClickListener. Banner exposure and banner click analytics are also reported from
 * here.
 */
package com.tormelin.reader.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.AnalyticsReporter2;
import com.tormelin.analytics.ExposureTracker2;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.beandata.basedata.BookData;
import com.tormelin.beandata.basedata.CardData;
import com.tormelin.beandata.basedata.LocalCardData;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.adapter.viewbind.CardBinder;
import com.tormelin.reader.glideimageload.GlideLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.imageload.ImageLoader;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import reader.changdu.com.reader.R;

public class StoreIndexAdapter extends BaseAdapter<LocalCardData> {

    /**
     * Tag key shared with StoreIndexHotBookAdapter and StoreRankAdapter. Views carry either a
     * BookData or a CardData under it, and clickListener branches on which one is present.
     */
    public static int cardTagKey = 811370077;

    /**
     * Created lazily on the first banner bind and then reused for every later banner this adapter
     * binds.
     */
    private com.bigkoo.convenientbanner.holder.CBViewHolderCreator bannerHolderFactory = null;

    private image.ImageLoaderApi imageLoader = GlideLoader.getInstance();

    private IndexClickListener indexClickListener;

    public StoreIndexAdapter(List<LocalCardData> datas, int[] layoutIds) {
        super(datas, layoutIds);
    }

    @Override
    public int getItemViewType(int position) {
        // The card's type value doubles as the view type, so it must index into the layoutIds
        // passed to the constructor.
        return dataList.get(position).type;
    }

    @Override
    public void onCreateViewByType(View rootView, int viewType) {
        super.onCreateViewByType(rootView, viewType);

        if (viewType == 3) {
            View viewFree = rootView.findViewById(R.id.iv_free_cover);

            int screenWidth = rootView.getContext().getResources().getDisplayMetrics().widthPixels;

            int layoutWidth = screenWidth;
            // Keeps a 450:482 width-to-height ratio at full screen width. For example, a 1080px
            // screen gives 1080 / 450 × 482 = 1156.8, which truncates to 1156; the line below then
            // sets 1157.
            int layoutHeight = (int) (screenWidth / 450.0f * 482.0f);

            viewFree.getLayoutParams().width = layoutWidth;
            viewFree.getLayoutParams().height = layoutHeight + 1;
        }

        if (viewType == 1
                || viewType == 4
                || viewType == 6) {
            View viewParent = rootView.findViewById(R.id.ll_item);
            Drawable drawable = DrawableUtils.createRoundRect(rootView.getContext(), Color.parseColor("#fff4f4"), DimenUtils.dipToPx(10.0f));
            ViewStyleHelper.setBackgroundDrawableKeepPadding(viewParent, drawable);
        }
        if (viewType == 3) {
            View viewParent = rootView.findViewById(R.id.ll_item);
            Drawable drawable = DrawableUtils.createRoundRect(rootView.getContext(), Color.parseColor("#1aff2122"), DimenUtils.dipToPx(10.0f));
            ViewStyleHelper.setBackgroundDrawableKeepPadding(viewParent, drawable);
        }
    }

    /**
     * Replaces the card at pos in place and redraws only that row. Nothing happens when dataList
     * is null.
     */
    public void updateItem(int pos, LocalCardData data) {
        List<LocalCardData> list = dataList;
        if (list != null) {
            list.set(pos, data);
            this.notifyItemChanged(pos);
        }
    }

    @Override
    protected void bindData(BaseHolder holder, final LocalCardData item, int position) {

        // Every card type goes through CardBinder first. The switch below adds banner-specific
        // wiring on top for type 0.
        CardBinder.bindCard(getItemViewType(position), holder, item.data, clickListener);

        switch (getItemViewType(position)){
            case 0:
                //需要自己定义set
                bindBanner(holder,item.data);
                break;
        }

    }

    public static class BannerHolder extends Holder<BookData> {

        private ImageView bannerImage;
        private image.ImageLoaderApi imageLoader;

        public BannerHolder(View itemView, image.ImageLoaderApi imageLoader) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.iv_banner);
            this.imageLoader = imageLoader;
        }

        @Override
        protected void initView(View itemView) {

        }

        @Override
        public void updateUI(BookData bookInfo) {

            try {
                imageLoader.pullForImageView(bookInfo.Img, bannerImage);
            } catch (Exception ex) {
                Logger.error(ex);
            }

            // When the banner's Url parses as an action URL carrying a TrackPosition parameter,
            // the value is stored on the image view. Banners without that parameter get no tag.
            NdAction.NdActionUrl actionUrl = NdAction.NdActionUrl.parse(bookInfo.Url);
            if (actionUrl != null) {
                String trackPosition = actionUrl.getParam("TrackPosition");
                if (!StringFormatter.isEmpty(trackPosition)) {
                    bannerImage.setTag(R.id.tag_track_position, trackPosition);
                }
            }

        }
    }

    private void bindBanner(BaseHolder holder, final CardData cardData) {
        ConvenientBanner banner = (ConvenientBanner) holder.getViewById(R.id.banner);

        banner.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure is reported only after a swipe settles (SCROLL_STATE_IDLE), not on
                // every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ExposureTracker2.exposeViewDelayed(recyclerView, TrackPositionHelper.buildPositionModuleJson(30010100L, "Banner"));
                }
            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        if (bannerHolderFactory == null) {
            bannerHolderFactory = new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new BannerHolder(itemView, imageLoader);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.banner_layout;
                }
            };
        }

        //开始设置数据
        banner.setPages(bannerHolderFactory, cardData.Data).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {

                // The ShowAd event is reported only when a listener is registered; without one, a
                // banner tap does nothing.
                if (indexClickListener != null) {
                    indexClickListener.onLinkClick(cardData.Data.get(i));
                    AnalyticsReporter2.reportWithS1("ShowAd", cardData.Data.get(i).Url, "10030101");
                }

            }
        }).setPointViewVisible(true).setPageIndicator(new int[]{R.drawable.icon_circle_ffc715, R.drawable.icon_circle_dbdbdb});

        // The check avoids restarting the 3-second auto-turn each time the same banner view is
        // rebound.
        if (!banner.isTurning()) {
            banner.startTurning(3000); //3s每次播放
        }

        // With zero or one page, looping, the indicator dots and auto-turning are all switched
        // off, undoing the startTurning call above.
        if(cardData.Data.size()<=1){
            banner.setCanLoop(false).setPointViewVisible(false).stopTurning();
        }

        holder.setNeedDivider(false);

    }

    public interface IndexClickListener {

        void onMoreClick();

        void onBookClick(BookData bookData);

        void onLinkClick(BookData item);
    }

    public void setIndexClickListener(IndexClickListener indexClickListener) {
        this.indexClickListener = indexClickListener;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            // Any clicked view carrying a non-empty track-position tag reports a click value
            // first, whichever branch follows.
            String trackPositionName = (String) v.getTag(R.id.tag_track_position);
            if (!StringFormatter.isEmpty(trackPositionName)) {
                AnalyticsFacade.reportClickValue(trackPositionName);
            }

            // An ll_item click means a card header. If a CardData is tagged, its MoreText and
            // moreUrl are wrapped in a new BookData for onLinkClick; with no CardData tag it falls
            // back to onMoreClick.
            if (v.getId() == R.id.ll_item) {

                if(v.getTag(cardTagKey) instanceof CardData) {
                    CardData cardData = (CardData) v.getTag(cardTagKey);
                    if (indexClickListener != null) {
                        BookData bookData = new BookData();
                        bookData.Title = cardData.MoreText;
                        bookData.Url = cardData.moreUrl;
                        indexClickListener.onLinkClick(bookData);
                    }
                }else{
                    if (indexClickListener != null) {
                        indexClickListener.onMoreClick();
                    }
                }

            } else {
                if (indexClickListener != null) {
                    // Any other view is treated as a book cell; it reaches onBookClick only when a
                    // BookData is tagged under cardTagKey.
                    BookData bookData = v.getTag(cardTagKey) instanceof BookData ? (BookData) v.getTag(cardTagKey) : null;
                    if (bookData != null) {
                        indexClickListener.onBookClick(bookData);

                        for (LocalCardData kd : getDataList()) {
                            if (kd.data != null && kd.data.Data != null && kd.data.Data.contains(bookData)) {
                                String cardTitle = kd.data.Title;
                                break;
                            }
                        }
                    }
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}

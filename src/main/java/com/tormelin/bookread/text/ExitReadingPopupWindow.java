/*
 * Builds and shows the bottom popup offered when the reader leaves a book: a horizontal list of
 * recommended books plus a points panel and a continue panel, all filled from one Response_400262.
 * The constructor sets up the click and scroll listeners, binds a response built from returnPush,
 * then requests tag 400262 with caching. A successful reply with isShow set rebinds the same views
 * and reports exposure once the main queue is idle; a successful reply without isShow asks the
 * listener to close. applyResponse switches the title and close views by showType and picks a
 * background for day or night mode. Dismissal calls cancelAll on the shared HttpHelper.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config3.ApiRequest;
import app.imageload.ImageLoader;

import com.tormelin.analytics.ExposureTracker2;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.read.Response_400262;
import com.tormelin.beandata.read.Response_500431;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.commonlib.view.TextSpanHelper;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.UrlCacheKeys;
import com.tormelin.reader.utils.HtmlUtils;
import com.tormelin.reader.view.ConnerMarkView;
import com.tormelin.widgets.FlowLayoutHelper;
import com.xiaofeng.flowlayoutmanager.Alignment;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ExitReadingPopupWindow extends BottomPopup<ExitReadingPopupWindow.PopupViewHolder> {

    /**
     * Last response handed to applyResponse; the server reply overwrites the locally built one
     * when it is bound.
     */
    private Response_400262 response;

    private boolean dataLoaded = false;

    /**
     * Instance taken from Companion.getInstance(); onPopupDismissed calls cancelAll on it.
     */
    HttpHelper httpHelper = HttpHelper.Companion.getInstance();

    /**
     * Built over the inflated content view; applyResponse passes each bound response to bindData.
     */
    public ExitReadingPointsPart pointsPart;

    /**
     * Built over the same content view; applyResponse passes each bound response to showResponse.
     */
    public ExitReadingContinuePanel rewardPart;

    public ExitReadingPopupWindow(final BaseActivity context, final String bookId, final Response_500431.ReturnPush returnPush, final ExitReadingListener listener) {
        super(context);
        // Both panels below read holder.contentView, so the holder must already have its views
        // bound at this point.
        PopupViewHolder holder = getViewHolder();

        pointsPart = new ExitReadingPointsPart(holder.contentView, listener);
        rewardPart = new ExitReadingContinuePanel(holder.contentView, listener);

        holder.booksAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BooksAdapter.onBindViewHolder stores the book on coverView under this key; a
                // view without the tag yields null and the click does nothing.
                Response_400262.Response_400262_BookInfo bookInfo = (Response_400262.Response_400262_BookInfo) v.getTag(R.id.style_click_wrap_data);
                if (bookInfo != null) {
                    // bookDetailsHref is run as an action only when the context is a BaseActivity;
                    // the listener is told about the click either way.
                    if (ExitReadingPopupWindow.this.context instanceof BaseActivity) {
                        ((BaseActivity) ExitReadingPopupWindow.this.context).executeNdAction(bookInfo.bookDetailsHref);
                    }
                    if (listener != null) {
                        listener.onBookClick(bookInfo);
                    }
                }
            }
        });

        // One listener serves both close buttons; applyResponse decides by showType whether
        // closeButton is visible.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        };

        holder.closeButton.setOnClickListener(closeListener);
        holder.closeSecondButton.setOnClickListener(closeListener);

        holder.booksList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Exposure is reported only when scrolling settles, not during flings; the same id
                // is used after the server reply is bound.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ExposureTracker2.exposeViewDelayed(recyclerView, String.valueOf(50010500L));
                }
            }
        });


        // The URL is also the source of the cache file name, so the same book always reads and
        // writes the same cache file.
        ApiRequest request = new ApiRequest();
        request.addParam("bookid", bookId);
        String url = request.buildUrlForTag(400262);


        // The response is built from returnPush alone: showType copied, two empty book entries, an
        // empty JiFenInfo, and two empty rewards only when hasRewardList is true. Binding it at
        // once gives the list and panels content before the request returns.
        Response_400262 mockNdData = new Response_400262();
        mockNdData.showType = returnPush.showType;
        mockNdData.books = new ArrayList<>();
        mockNdData.books.add(new Response_400262.Response_400262_BookInfo());
        mockNdData.books.add(new Response_400262.Response_400262_BookInfo());
        mockNdData.jiFenInfo = new Response_400262.JiFenInfo();
        if (returnPush.hasRewardList) {
            mockNdData.jiFenInfo.reward = new ArrayList<>();
            mockNdData.jiFenInfo.reward.add(new Response_400262.Reward());
            mockNdData.jiFenInfo.reward.add(new Response_400262.Reward());
        }

        applyResponse(bookId, mockNdData);

        // 缓存文件落地路径
        String tempFileName = StorageUtils.getWritablePath(String.format("/temp/%1$s.dat", UrlCacheKeys.buildQueryKey(url)));

        // The cache is enabled and the file path comes from the URL's query key; the callback
        // checks StatusCode before touching the data.
        httpHelper.newBuilder().setResponseClass(Response_400262.class).setFilePath(tempFileName).setUrl(url).setUseCache(true).setRequestCode(400262).setCallback(new HttpCallback<BaseData<Response_400262>>() {
            @Override
            public void onPulled(@Nullable BaseData<Response_400262> nd) {
                // A non-success status does nothing: the locally built content stays and the
                // listener is not closed.
                if (nd.StatusCode == BaseData.SUCCESS) {
                    Response_400262 ndData = nd.get();

                    // 应该弹窗
                    if (ndData != null && ndData.isShow) {
                        // Rebinds every view with the server data, replacing the response built in
                        // the constructor.
                        applyResponse(bookId, ndData);

                        // The handler returns false, so it runs once and is removed; by then the
                        // queue has drained and the rebound list has laid out its items.
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                // 第一个推荐book渲染后需要触发一次埋点上报
                                ExposureTracker2.exposeViewDelayed(holder.booksList, String.valueOf(50010500L));
                                return false;
                            }
                        });
                    } else {
                        // A successful reply with no data or with isShow false asks the listener
                        // to close the popup.
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable e) {
                // Request errors only show a toast; the popup keeps the locally built content.
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
            }
        }).request();
    }

    /**
     * Replaces the adapter's whole data set; each item is drawn by
     * BooksAdapter.ViewHolder.bindData.
     */
    private void setBooks(List<Response_400262.Response_400262_BookInfo> books) {
        PopupViewHolder helper = getViewHolder();

        helper.booksAdapter.setDataArray(books);
    }

    /**
     * Called twice per popup, first with the locally built response and then with the server
     * reply; a null holder or null data returns early and leaves the previous binding in place.
     */
    private void applyResponse(final String bookId, final Response_400262 ndData) {
        PopupViewHolder helper = getViewHolder();

        if (helper == null) {
            return;
        }

        if (ndData == null) {
            return;
        }

        response = ndData;

        // showType 0 shows titlePanel and titleTwo and hides closeButton and titleThree; any other
        // value reverses all four, so one close button is always visible and closeSecondButton is
        // left untouched.
        helper.titlePanel.setVisibility(ndData.showType == 0 ? View.VISIBLE : View.GONE);
        helper.titleTwo.setVisibility(ndData.showType == 0 ? View.VISIBLE : View.GONE);
        helper.closeButton.setVisibility(ndData.showType == 0 ? View.GONE : View.VISIBLE);
        helper.titleThree.setVisibility(ndData.showType == 0 ? View.GONE : View.VISIBLE);

        boolean isDayMode = ReadSettings.getInstance().isDayMode();

        // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so 12dp rounds only the two top corners and the trailing zeros keep the bottom square.
        int cornerRadius = MiscUtils.dpToPixelInt(12);

        GradientDrawable bgDrawable;
        if (ndData.showType == 0) {
            if (isDayMode) {
                // With five evenly spaced stops the tint sits at the top edge and reaches white by
                // a quarter of the height, after which the background stays white.
                int[] colors = {Color.parseColor("#FFFFEDE4"), Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE};
                bgDrawable = DrawableUtils.createGradient(helper.rootView.getContext(), colors, GradientDrawable.Orientation.TOP_BOTTOM);
                bgDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
            } else {
                bgDrawable = DrawableUtils.createRadiiRect(helper.rootView.getContext(), Color.parseColor("#FF252525"),
                        new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
            }
        } else {
            // Any showType other than 0 gets a flat colour: white by day, dark grey at night.
            bgDrawable = DrawableUtils.createRadiiRect(helper.rootView.getContext(), isDayMode ? Color.WHITE : Color.parseColor("#FF252525"),
                    new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
        }
        helper.rootView.setBackground(bgDrawable);

        setBooks(ndData.books);

        // 积分模块
        pointsPart.bindData(ndData);

        // Both panels receive the whole response and read their own fields from it.
        rewardPart.showResponse(ndData);
    }

    @Override
    protected void onPopupDismissed() {
        if (httpHelper != null) {
            httpHelper.cancelAll();
        }
        // Requests are cancelled before the base class handles the dismissal.
        super.onPopupDismissed();
    }

    @Override
    protected PopupViewHolder createViewHolder() {
        return new PopupViewHolder();
    }

    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    protected View createContentView(Context context) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // container here.
        return LayoutInflater.from(context).inflate(R.layout.exit_reading_layout, null);
    }

    /**
     * Inner, non-static holder filled by bindViews; the constructor and applyResponse read its
     * fields.
     */
    public class PopupViewHolder implements BottomPopup.BottomPopupHolder {

        public View contentView;

        public View rootView;

        public View closeButton;

        public View closeSecondButton;

        public View titlePanel;
        public TextView titleOne;
        public TextView titleTwo;
        public TextView titleThree;
        public RecyclerView booksList;

        /**
         * Created in bindViews; the popup constructor then sets its item click listener.
         */
        BooksAdapter booksAdapter;

        @Override
        public void bindViews(View root) {
            contentView = root;

            Context context = root.getContext();

            // Day or night mode is read once; this holder applies theme tags only here.
            boolean isDayMode = ReadSettings.getInstance().isDayMode();

            closeSecondButton = root.findViewById(R.id.close2);
            titlePanel = root.findViewById(R.id.panel_title1);
            titleOne = root.findViewById(R.id.title1);
            titleTwo = root.findViewById(R.id.title2);
            titleThree = root.findViewById(R.id.title3);
            rootView = root.findViewById(R.id.root);

            closeButton = root.findViewById(R.id.close);
            booksList = root.findViewById(R.id.books);
            booksAdapter = new BooksAdapter(context);
            booksList.setAdapter(booksAdapter);
            // Horizontal, non-reversed list, so recommended books scroll sideways.
            booksList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            booksList.addItemDecoration(new SimpleHGapItemDecorator(MiscUtils.dpToPixelInt(18), MiscUtils.dpToPixelInt(20), MiscUtils.dpToPixelInt(18)));

            // 根据夜间模式应用TAG
            ThemeTagApplier.applyToTree(root, !isDayMode);
        }
    }

    /**
     * Callbacks to the popup's owner; this class calls onBookClick and onClose itself and hands
     * the same listener to both panels.
     */
    public interface ExitReadingListener {

        void onCancel();

        void onBookClick(Response_400262.Response_400262_BookInfo bookInfo);

        void onRechargeConfirmed();

        void onRechargeComplete();

        void onClose();

        void onDismiss();

    }

    /**
     * Adapter for the recommended books; setBooks supplies its data array.
     */
    public static class BooksAdapter extends AbsRecycleViewAdapter<Response_400262.Response_400262_BookInfo, BooksAdapter.ViewHolder> {
        public BooksAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // These tags carry the book and its position to the popup's item click listener.
            holder.coverView.setTag(R.id.style_click_wrap_data, getItem(position));
            holder.coverView.setTag(R.id.style_click_position, position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(R.layout.layout_exit_read_book, parent, false);
            return new ViewHolder(root);
        }


        public static class ViewHolder extends AbsRecycleViewHolder<Response_400262.Response_400262_BookInfo> {

            public View hotView;
            public ImageView coverView;
            private ConnerMarkView cornerMarkView;

            public TextView nameView;

            public TextView tipView;

            public RecyclerView tagsList;

            TagAdapter tagAdapter;

            /**
             * Never reassigned, so bindData always passes the default cover resource.
             */
            private int coverRadius = 0;

            public ViewHolder(View itemView) {
                super(itemView);

                hotView = itemView.findViewById(R.id.hot);
                coverView = itemView.findViewById(R.id.book_cover);
                nameView = itemView.findViewById(R.id.book_name);
                tipView = itemView.findViewById(R.id.book_tip);
                tagsList = itemView.findViewById(R.id.tags);
                cornerMarkView = itemView.findViewById(R.id.mark_view);

                Context context = itemView.getContext();

                boolean isDayMode = ReadSettings.getInstance().isDayMode();

                // Day mode gets a light left-to-right gradient and night mode a flat dark grey,
                // both with 8dp corners.
                itemView.setBackground(isDayMode ? DrawableUtils.createRoundGradient(context, new int[]{Color.parseColor("#FFF8EFF2"), Color.parseColor("#FFFFF3EF")}, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, MiscUtils.dpToPixelInt(8)) : DrawableUtils.createRoundRect(context, Color.parseColor("#FF3C3C3C"), MiscUtils.dpToPixelInt(8)));

                // 根据夜间模式应用TAG
                ThemeTagApplier.applyToTree(itemView, !isDayMode);

                tagAdapter = new TagAdapter(context);
                tagsList.setAdapter(tagAdapter);

                tagsList.addItemDecoration(new SimpleHGapItemDecorator(MiscUtils.dpToPixelInt(8), MiscUtils.dpToPixelInt(10), MiscUtils.dpToPixelInt(8)));

                // Left-aligned flow layout with auto-measure on, so the tag list can wrap its
                // content height inside the item.
                FlowLayoutManager layoutManager = FlowLayoutHelper.createFlowLayoutManager(1, Alignment.LEFT);
                layoutManager.setAutoMeasureEnabled(true);

                tagsList.setLayoutManager(layoutManager);

                ViewStyleHelper.setRoundedOutlineDp(coverView, 6);
                // Passes the current mode so the cover is masked for night reading.
                ViewStyleHelper.applyNightMask(coverView, isDayMode);

                cornerMarkView.setSizeScale(1.2f);
            }

            @Override
            public void bindData(Response_400262.Response_400262_BookInfo selectItem, int item) {

                // TrackPosition comes from readOnlineHref; an unparsable href or a missing
                // parameter stores an empty string, so a recycled item never keeps the previous
                // book's value.
                NdAction.NdActionUrl url = NdAction.NdActionUrl.parse(selectItem.readOnlineHref);
                String trackPosition = "";
                if (url != null) {
                    trackPosition = url.getParam("TrackPosition");
                    if (StringFormatter.isEmpty(trackPosition)) {
                        trackPosition = "";
                    }
                }
                itemView.setTag(R.id.style_click_track_position, trackPosition);

                boolean isDayMode = ReadSettings.getInstance().isDayMode();

                // Since coverRadius is 0, the default cover resource is what gets passed as the
                // second argument.
                ImageLoader.getLoader().pullForImageView(selectItem.imgUrl, coverRadius <= 0 ? R.drawable.default_book_cover : coverRadius, coverView);

                nameView.setText(selectItem.bookName);

                // A blank introduce leaves the text empty; otherwise an inline image tag for the
                // day or night tip icon is placed before the text with one space between.
                String html = "";
                if (!StringUtils.isBlank(selectItem.introduce)) {
                    html = String.format("%s %s",
                            HtmlUtils.imageTag(isDayMode ?
                                    R.drawable.icon_exit_recommend_tip : R.drawable.icon_exit_recommend_tip_night),
                            selectItem.introduce);
                }

                Context context = itemView.getContext();
                // htmlWithDrawables turns the image tag into a drawable inside the text.
                tipView.setText(TextSpanHelper.htmlWithDrawables(context, html));

                // A null or empty tagList hides the row; the tag adapter keeps its old data then,
                // but it is not visible.
                boolean visible = selectItem.tagList != null && selectItem.tagList.size() > 0;

                tagsList.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (visible) {
                    tagAdapter.setDataArray(selectItem.tagList);
                }

                hotView.setVisibility(selectItem.isHot ? View.VISIBLE : View.GONE);

                cornerMarkView.setCornerMark(selectItem.cornerMark);
            }
        }
    }

    /**
     * Adapter for a book's tags; ViewHolder.bindData fills its items from setDataArray.
     */
    public static class TagAdapter extends AbsRecycleViewAdapter<Response_400262.Tag, TagAdapter.ViewHolder> {

        public TagAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(context).inflate(R.layout.layout_exit_read_book_tag, parent, false);
            return new ViewHolder(root);
        }

        public static class ViewHolder extends AbsRecycleViewHolder<Response_400262.Tag> {

            public ImageView iconView;
            public TextView nameView;

            public ViewHolder(View itemView) {
                super(itemView);

                iconView = itemView.findViewById(R.id.icon);
                nameView = itemView.findViewById(R.id.name);

                Context context = itemView.getContext();

                boolean isDayMode = ReadSettings.getInstance().isDayMode();
                // The same semi-transparent black gradient with 14dp corners is used in both
                // modes; only the theme tags differ.
                itemView.setBackground(DrawableUtils.createRoundGradient(context,
                        new int[]{Color.parseColor("#4d000000"), Color.parseColor("#7f000000")},
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        0, 0, MiscUtils.dpToPixelInt(14)));

                // 根据夜间模式应用TAG
                ThemeTagApplier.applyToTree(itemView, !isDayMode);
            }

            @Override
            public void bindData(Response_400262.Tag tag, int position) {
                // The icon is loaded from tag.icon on every bind, so recycled views show the
                // current tag.
                ImageLoader.getLoader().pullForImageView(tag.icon, iconView);

                nameView.setText(tag.name);
            }
        }
    }

}

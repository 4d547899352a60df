/*
 * Renders an end-of-chapter book recommendation as a page element. createView inflates the card,
 * and bindData builds one ContentHolder that caches the child views and fills them from the
 * EndChapterPushDto. attachTo then loads the cover image asynchronously into that holder.
 * Day/night styling is reapplied through refreshStyle, which forwards to the holder and its tag
 * list. An impression is reported when onComplete2 runs and a click when the card root is tapped.
 * Both go through trackRecommend, which sends a SensorsData position event and, if the DTO carries
 * a local track position, a JSON event with any sendid found in the link.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.scorechapter.EndChapterPushDto;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.text.textpanel.Refreshable;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.common.view.RecyclerViewUtils;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.reader.view.ConnerMarkView;
import com.tormelin.widgets.FlowLayoutHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xiaofeng.flowlayoutmanager.Alignment;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import app.imageload.ImageLoader;
import image.BitmapLoadListener;

import java.lang.ref.WeakReference;

/**
 * 章末推书
 *
 */
public class ChapterEndRecommendBookParagraph extends PageContentView<View> implements PageElement, PositionChecker, View.OnClickListener {

    /**
     * 精彩推荐数据
     */
    private EndChapterPushDto pushDto;

    /**
     * Created on the first bindData call and reused afterwards; it stays null until then, so
     * refreshStyle, attachTo and showCover each check it before use. The copy constructor shares
     * this same holder instance with the copy.
     */
    private ContentHolder holder;

    public static final String CHAPTER_END_BOOK_TAG = "ChapterEndBook";

    /**
     * Only the typesetter's width is taken from BaseTypesetter and passed to the superclass; the
     * DTO is stored as given and not read until binding.
     */
    public ChapterEndRecommendBookParagraph(Context context, StringBuffer paragraphStr, EndChapterPushDto pushDto, BaseTypesetter typesetter) {
        super(context, paragraphStr, typesetter.getWidth());
        this.pushDto = pushDto;
    }

    @Override
    View createView(Context context) {
        // Inflated with a null parent, so the layout root's XML layout params are not resolved
        // against a parent here.
        return LayoutInflater.from(context).inflate(R.layout.layout_paragraph_chapter_end_book, null);
    }

    @Override
    void bindData(View view) {
        // Building the holder only once attaches the click listener once; later binds just
        // overwrite texts, tags and the root tag with the current DTO.
        if ((holder == null)) {
            holder = new ContentHolder(view);
            // The listener sits on the card root, which bind tags with the DTO; onClick reads the
            // DTO back from that tag.
            ContentHolder.getRoot(holder).setOnClickListener(this);
        }

        holder.bind(pushDto);
    }

    @Override
    public void refreshStyle() {
        super.refreshStyle();
        if (holder != null) {
            holder.refreshTheme();
        }
    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        // The impression is reported only after the superclass completion step has run.
        trackRecommend(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tag is set by ContentHolder.bind, so a click before any bind finds no DTO and only
        // reaches the SensorsData click hook.
        Object tag = v.getTag(R.id.style_click_wrap_data);
        if (tag instanceof EndChapterPushDto) {
            EndChapterPushDto dto = (EndChapterPushDto) tag;
            // A blank link skips navigation, but the click is still reported.
            if (!StringUtils.isBlank(dto.href))
                UrlActionDispatcher.openViewUrl(v, dto.href);
            trackRecommend(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Caches the card's child views so bind and refreshTheme do not repeat findViewById; the
     * static accessors let the outer class reach the root and the cover view.
     */
    private class ContentHolder {

        private View root;

        private View background;

        private TextView titleView;

        private TextView nameView;

        private TextView descView;

        private RecyclerView tagList;

        private TextView readButton;

        private ImageView coverView;

        private ConnerMarkView cornerMark;

        private TagAdapter tagAdapter;

        static View getRoot(ContentHolder holder) {
            return holder.root;
        }

        static ImageView getCoverView(ContentHolder holder) {
            return holder.coverView;
        }

        public ContentHolder(View view) {
            this.root = view;

            Context context = view.getContext();
            background = view.findViewById(R.id.bg_view);

            titleView = view.findViewById(R.id.title);
            nameView = view.findViewById(R.id.book_name);
            descView = view.findViewById(R.id.book_desc);
            tagList = view.findViewById(R.id.tag_list);
            readButton = view.findViewById(R.id.read);
            coverView = view.findViewById(R.id.cover);
            cornerMark = view.findViewById(R.id.mark_view);

            // The read button's rounded background with a 12 dp radius is set once here and is not
            // changed by refreshTheme.
            readButton.setBackground(DrawableUtils.createRoundRect(context, Color.parseColor("#19bb6024"), ReaderUtils.dpToPxInt(12)));

            // Tags flow left to right and wrap onto new lines; auto-measure lets the RecyclerView
            // size itself to the wrapped rows inside the card.
            FlowLayoutManager flowLayoutManager = FlowLayoutHelper.createFlowLayoutManager(1,
                    Alignment.LEFT);
            flowLayoutManager.setAutoMeasureEnabled(true);
            tagList.setLayoutManager(flowLayoutManager);

            tagList.addItemDecoration(new SimpleHGapItemDecorator(0, ReaderUtils.dpToPxRounded(6), 0));
            tagAdapter = new TagAdapter(view.getContext());
            tagList.setAdapter(tagAdapter);

            // Applies the current day/night colours at construction, so the first bind already
            // shows the right theme.
            refreshTheme();
        }

        /**
         * Overwrites every text field, the tag list, the root tag and the corner mark from the
         * DTO; the cover image is left alone here and only attachTo updates it.
         */
        void bind(EndChapterPushDto pushDto) {
            // 标题
            titleView.setText(pushDto.title);
            // 书籍名称
            nameView.setText(pushDto.bookName);
            // 列表简介
            descView.setText(pushDto.introduce);
            // 按钮
            readButton.setText(pushDto.buttonText);
            // 标签
            tagAdapter.setDataList(pushDto.tags);

            // Stores the DTO on the root so onClick can recover the link and report the click from
            // the clicked view alone.
            root.setTag(R.id.style_click_wrap_data, pushDto);

            // 角标
            cornerMark.setCornerMark(pushDto.cornerMark);
        }

        /**
         * Called from the constructor and from refreshStyle; it rebuilds the card background and
         * cover overlay on each call instead of caching one per mode.
         */
        public void refreshTheme() {
            if (root == null)
                return;

            boolean isDayMode = ReadSettings.getInstance().isDayMode();

            ThemeTagApplier.applyNightMode(view, !isDayMode);

            RecyclerViewUtils.refreshItemTheme(tagList);

            Context context = root.getContext();

            background.setBackground(DrawableUtils.createRoundRect(context,
                    Color.parseColor(isDayMode ? "#05000000" : "#66333333"),
                    ReaderUtils.dpToPxInt(8)));

            // In night mode a rounded overlay with a 6 dp radius is laid over the cover; day mode
            // clears the foreground with null.
            coverView.setForeground(isDayMode ? null : DrawableUtils.createRoundRect(context, Color.parseColor("#33000000"), ReaderUtils.dpToPxInt(6)));
        }
    }

    /**
     * Supplies the tag chips; each item is a plain TextView built in code, 18 dp tall and as wide
     * as its text, coloured by the holder's refresh.
     */
    public static class TagAdapter extends AbsRecycleViewAdapter<EndChapterPushDto.TagInfo, TagAdapter.ViewHolder> {

        /**
         * Chip height in pixels, computed once per adapter instance from 18 dp.
         */
        public int itemHeight = ReaderUtils.dpToPxInt(18);

        public TagAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            int horizontalPadding = ReaderUtils.dpToPxInt(10);
            int verticalPadding = ReaderUtils.dpToPxInt(2);

            view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            // This colour is replaced straight away by ViewHolder.refresh, which the holder
            // constructor calls and which also picks the night colour.
            view.setTextColor(Color.parseColor("#666666"));
            view.setGravity(Gravity.CENTER);
            // The size is applied in raw pixels because ResourceUtil.getDimension returns an
            // already resolved pixel value.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimension(R.dimen.text_size_10));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight));

            return new ViewHolder(view);
        }

        public static class ViewHolder extends AbsRecycleViewHolder<EndChapterPushDto.TagInfo> implements Refreshable {

            public TextView tagView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.tagView = (TextView) itemView;

                // Colours the chip for the current mode as soon as it is created, before any data
                // is bound.
                refresh();
            }

            @Override
            public void bindData(EndChapterPushDto.TagInfo tagInfo, int position) {
                // Only the text changes per item; colours come from refresh.
                tagView.setText(tagInfo.tagName);
            }

            @Override
            public void refresh() {
                View itemView = this.itemView;
                if (itemView == null)
                    return;

                boolean isDayMode = ReadSettings.getInstance().isDayMode();
                tagView.setTextColor(Color.parseColor(isDayMode ? "#666666" : "#5effffff"));

                // A 13 dp radius exceeds half the 18 dp chip height, so GradientDrawable draws the
                // ends fully rounded.
                GradientDrawable drawable = DrawableUtils.createRoundRect(itemView.getContext(), Color.parseColor(isDayMode ? "#59ffffff" : "#0dffffff"), ReaderUtils.dpToPxInt(13));

                itemView.setBackground(drawable);
            }
        }
    }

    @Override
    public void attachTo(ViewGroup parent) {
        super.attachTo(parent);
        // No image request is made without a parent, a DTO or a holder; since the holder is built
        // in bindData, attachTo must follow a bind for the cover to load.
        if (parent == null)
            return;

        if (pushDto == null || holder == null)
            return;

        // The loader callback holds only a weak reference, so a pending load does not keep a
        // discarded paragraph alive, and callbacks arriving after collection are dropped.
        final WeakReference<ChapterEndRecommendBookParagraph> weakRef = new WeakReference<>(this);

        ImageLoader.getInstance().getBitmap(parent.getContext(), pushDto.img, new BitmapLoadListener() {
            @Override
            public void onLoadFailed() {
                ChapterEndRecommendBookParagraph paragraph = weakRef.get();
                if (paragraph == null)
                    return;

                // A failed load passes null, which clears the cover image.
                applyBitmap(paragraph, null);
            }

            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                ChapterEndRecommendBookParagraph paragraph = weakRef.get();
                if (paragraph == null)
                    return;

                applyBitmap(paragraph, bitmap);
            }
        });
    }

    /**
     * Static bridge from the anonymous listener to the private showCover of the paragraph
     * recovered from the weak reference.
     */
    static void applyBitmap(ChapterEndRecommendBookParagraph paragraph, Bitmap bitmap) {
        paragraph.showCover(bitmap);
    }

    /**
     * Sets the bitmap on the cached cover view, then calls the inherited refresh so the element
     * updates with the new image.
     */
    private void showCover(Bitmap bitmap) {
        if (holder == null || ContentHolder.getCoverView(holder) == null)
            return;

        ContentHolder.getCoverView(holder).setImageBitmap(bitmap);

        refresh();
    }

    /**
     * impression true reports an exposure and false a click; nothing is sent until both the DTO
     * and the inflated view exist.
     */
    private void trackRecommend(boolean impression) {
        if (pushDto == null || view == null)
            return;

        // SensorsData
        ReadElementAnalytics.reportOperationPositionView(view, chapterInfo,
                0,
                null,
                pushDto.sensorsData,
                AnalyticsConstants.CHAPTER_END_PUSH.positionId,
                impression);

        // The second, JSON-based report runs only when the DTO carries a non-blank
        // localTrackPosition string.
        if (!StringUtils.isBlank(pushDto.localTrackPosition)) {
            // Any failure, such as localTrackPosition not being valid JSON, is caught and ignored,
            // so analytics cannot interrupt rendering or click handling.
            try {
                // sendid stays empty unless the link parses and has a non-blank sendid parameter;
                // e.g. an href with sendid=abc adds "sendid":"abc" to the JSON, while a blank href
                // sends the JSON as received.
                String sendId = "";
                NdAction.NdActionUrl parsedUrl = null;
                if (!StringUtils.isBlank(pushDto.href)) {
                    parsedUrl = NdAction.NdActionUrl.parse(pushDto.href);
                }

                if (parsedUrl != null)
                    sendId = parsedUrl.getParam("sendid");

                // sendid 埋点
                JSONObject url2Object = JSON.parseObject(pushDto.localTrackPosition);
                if (!StringUtils.isBlank(sendId))
                    url2Object.put("sendid", sendId);
                if (impression)
                    AnalyticsFacade.reportExposureJson(url2Object.toJSONString(), null);
                else
                    AnalyticsFacade.reportClickValue(url2Object.toJSONString());
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Copy constructor: the new paragraph shares the source's holder and DTO objects, so binding
     * or theming either one updates the same views.
     */
    public ChapterEndRecommendBookParagraph(ChapterEndRecommendBookParagraph other) {
        super(other);
        this.holder = other.holder;
        this.pushDto = other.pushDto;
    }

}

/*
 * Lists third-party payment options as selectable tabs for both day and night themes. Each holder
 * builds its four rounded backgrounds once, in its constructor: day or night, each normal or
 * selected. updateStyle then picks one from the cached day mode and the adapter's selection. Icons
 * are bound directly by ImageLoader, except in the read page, where a bitmap callback applies them
 * and then calls notifyViewUpdate so the optional listener learns the view changed.
 * dayModeOverride, when set, fixes the theme and stops refresh from checking it again.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.imageload.ImageLoader;
import image.BitmapLoadListener;

import com.tormelin.beandata.response.ThirdPayInfo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.databinding.ListItemPayTab2Binding;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.textpanel.Refreshable;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ActivityUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class ThirdPayInfo2Adapter extends AbsRecycleViewAdapter<ThirdPayInfo, ThirdPayInfo2Adapter.PayTabViewHolder2> {

    /**
     * Null means each holder follows its activity's theme state. A non-null value forces that mode
     * and makes refresh do nothing.
     */
    public Boolean dayModeOverride = null;
    /**
     * Optional; when it is null, notifyViewUpdate does nothing.
     */
    private final PageContentView.ViewStateListener listener;
    /**
     * True switches icon loading to the bitmap-callback path, which notifies the listener.
     */
    private boolean inReadPage;
    /**
     * When false, every tab draws its normal background even if the adapter reports it as
     * selected.
     */
    public boolean showSelectedState = true;

    @Override
    @NonNull
    public PayTabViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.list_item_pay_tab_2, parent);
        return new PayTabViewHolder2(view, this);
    }

    /**
     * Calls from a background thread are dropped silently rather than posted to the main thread.
     */
    public void notifyViewUpdate() {
        if (!AndroidUtils.isOnMainThread()) {
            return;
        }

        if (listener == null) {
            return;
        }

        listener.onFinished();
    }

    /**
     * The shorter constructors default to no listener and to not being in the read page.
     */
    public ThirdPayInfo2Adapter(Context context) {
        this(context, null);
    }

    public ThirdPayInfo2Adapter(Context context, PageContentView.ViewStateListener listener) {
        this(context, listener, false);
    }

    public ThirdPayInfo2Adapter(Context context, PageContentView.ViewStateListener listener, boolean inReadPage) {
        super(context);
        this.listener = listener;
        this.inReadPage = inReadPage;
    }

    public static class PayTabViewHolder2 extends AbsRecycleViewHolder<ThirdPayInfo> implements Refreshable {

        private final ThirdPayInfo2Adapter adapter;
        private final Drawable dayNormalBg, daySelectedBg;
        private Drawable nightNormalBg, nightSelectedBg;
        ListItemPayTab2Binding binding;
        /**
         * Cached theme that updateStyle reads. refresh replaces it only when the resolved mode has
         * changed.
         */
        private Boolean dayMode;

        /**
         * binding must be set before resolveDayMode, which returns day mode whenever binding is
         * null. All four backgrounds use a 7dp corner radius and a 1dp stroke.
         */
        public PayTabViewHolder2(View view, ThirdPayInfo2Adapter adapter) {
            super(view);
            binding = ListItemPayTab2Binding.bind(view);
            this.adapter = adapter;

            Context context = view.getContext();
            float radiusDP = 7f;
            int radiusPx = AndroidUtils.dipToPx(radiusDP);
            dayMode = resolveDayMode();
            this.dayNormalBg = DrawableUtils.createRoundRectWithStroke(context, getBgColor(true, false), getStrokeColor(true, false), AndroidUtils.dipToPx(1), radiusPx);
            this.daySelectedBg = DrawableUtils.createRoundRectWithStroke(context, getBgColor(true, true), getStrokeColor(true, true), AndroidUtils.dipToPx(1), radiusPx);
            this.nightNormalBg = DrawableUtils.createRoundRectWithStroke(context, getBgColor(false, false), getStrokeColor(false, false), AndroidUtils.dipToPx(1), radiusPx);
            this.nightSelectedBg = DrawableUtils.createRoundRectWithStroke(context, getBgColor(false, true), getStrokeColor(false, true), AndroidUtils.dipToPx(1), radiusPx);
        }

        private void notifyAdapter() {
            adapter.notifyViewUpdate();
        }

        /**
         * The selected flag does not change the fill; only the stroke tells a selected tab apart.
         */
        private int getBgColor(boolean dayMode, boolean selected) {
            if (dayMode) {
                return Color.WHITE;
            } else {
                return Color.parseColor("#0DFFFFFF");
            }
        }

        private int getStrokeColor(boolean dayMode, boolean selected) {
            if (dayMode) {
                return Color.parseColor(selected ? "#FB606E" : "#E8E8E8");
            } else {
                return Color.parseColor(selected ? "#723437" : "#1AFFFFFF");
            }
        }

        /**
         * An override on the adapter wins; otherwise the result of
         * ActivityUtils.checkViewActivityState for the root view is taken as day mode.
         */
        private boolean resolveDayMode() {
            if (binding == null) {
                return true;
            }

            return adapter.dayModeOverride != null ? adapter.dayModeOverride : ActivityUtils.checkViewActivityState(binding.getRoot());
        }

        /**
         * A null or recycled bitmap is ignored without notifying the adapter. A failure while
         * setting the image is logged, and the adapter is still notified.
         */
        private void applyBitmap(Bitmap bitmap, String url) {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            try {
                binding.iconImg.setImageBitmap(bitmap);
            } catch (Exception e) {
                Logger.logException(e);
            }

            notifyAdapter();
        }

        /**
         * Reads the cached dayMode instead of resolving the theme again, so a theme change shows
         * only after refresh updates the cache.
         */
        private void updateStyle() {
            if (binding == null) {
                return;
            }

            boolean dayMode = this.dayMode;

            ThirdPayInfo info = getData();
            if (info == null) {
                return;
            }

            // uiStyle 2 picks the "hot" tip backgrounds and a 46dp minimum tip width; any other
            // value gives the "dis" backgrounds and 33dp.
            boolean dis = info.uiStyle == 2;
            binding.tipStyleBg.setBackgroundResource(dayMode ?
                    (dis ? R.drawable.pay_way_hot_bg_day : R.drawable.pay_way_dis_bg_day) :
                    (dis ? R.drawable.pay_way_hot_bg_night : R.drawable.pay_way_dis_bg_night));
            binding.disTv.setMinimumWidth(AndroidUtils.dipToPx(dis ? 46 : 33));

            boolean selected = adapter.showSelectedState && adapter.isSelected(info);
            binding.disTv.setTextColor(dayMode ? Color.WHITE : Color.parseColor("#999999"));
            itemView.setBackground(dayMode ?
                    (selected ? daySelectedBg : dayNormalBg) :
                    (selected ? nightSelectedBg : nightNormalBg));

            // In night mode a non-blank imgUrlBlack replaces imgUrl. Without one, the day icon is
            // used and dimmed to 0.6 alpha. For example, night mode with a blank imgUrlBlack loads
            // imgUrl at 0.6.
            String imgUrl = dayMode ||
                    StringUtils.isBlank(info.imgUrlBlack) ? info.imgUrl : info.imgUrlBlack;

            boolean showGrey = !dayMode &&
                    StringUtils.isBlank(info.imgUrlBlack);
            binding.iconImg.setAlpha(showGrey ? 0.6f : 1f);

            // With no URL the icon is cleared and the listener is not notified.
            if (StringUtils.isBlank(imgUrl)) {
                binding.iconImg.setImageBitmap(null);
                return;
            }

            // Outside the read page ImageLoader binds the view itself, and no listener call
            // follows.
            if (!adapter.inReadPage) {
                ImageLoader.getInstance().pullForImageView(imgUrl, binding.iconImg);
                return;
            }

            // The weak reference keeps a pending load from holding the holder in memory. The
            // case-insensitive URL check drops callbacks for a URL other than the one requested.
            WeakReference<PayTabViewHolder2> weakHolder = new WeakReference<>(this);
            String finalImgUrl = imgUrl;
            ImageLoader.getInstance().getBitmap(UiTasks.appContext, imgUrl, new BitmapLoadListener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    if (finalImgUrl.equalsIgnoreCase(url)) {
                        PayTabViewHolder2 holder = weakHolder.get();
                        if (holder == null) {
                            return;
                        }

                        holder.applyBitmap(bitmap, url);
                    }
                }

                @Override
                public void onLoadFailed() {
                    PayTabViewHolder2 holder = weakHolder.get();
                    if (holder == null) {
                        return;
                    }

                    holder.notifyAdapter();
                }


                @Override
                public void onFileLoaded(File file, Bitmap bitmap) {
                    super.onFileLoaded(file, bitmap);
                }
            });
        }

        @Override
        public void bindData(ThirdPayInfo data, int position) {
            if (data == null) {
                return;
            }
            if (binding == null) {
                return;
            }
            boolean emptyTips = StringUtils.isBlank(data.tip);
            binding.disTv.setVisibility(emptyTips ? View.GONE : View.VISIBLE);
            if (!emptyTips) {
                binding.disTv.setText(data.tip);
                int leftSmallPa = 7;
                int leftBigPa = 15;
                int maxLen = 4;

                boolean dis = data.uiStyle == 2;
                binding.disTv.setPadding(AndroidUtils.dipToPx(dis ? leftBigPa:leftSmallPa), 0, AndroidUtils.dipToPx(maxLen), 0);
            }
            updateStyle();
        }

        @Override
        public void refresh() {
            if (binding == null) {
                return;
            }

            if (adapter.dayModeOverride != null) {
                return;
            }

            boolean checkDayMode = resolveDayMode();

            // 没有变化不刷新
            if (dayMode != null && dayMode == checkDayMode) {
                return;
            }

            dayMode = checkDayMode;

            updateStyle();
        }
    }
}

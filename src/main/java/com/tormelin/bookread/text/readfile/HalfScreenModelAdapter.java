/*
 * Builds the payment panels shown in the reader's half-screen area, one row per HalfScreenModel,
 * using the model's style as the view type. Most styles create a padded FrameLayout that holds a
 * ViewStub for a specific layout, wrapped in a BasePayHolder panel. The holder delegates binding,
 * theme refresh, parent attachment and recycling to that panel. The watch-ad style instead
 * inflates a layout that contains two stub panels and forwards every call to both. The adapter
 * keeps one PayParaParagraph and hands it to each holder on every bind, and holders refresh it
 * after a reward.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tormelin.analytics.CompleteCallback;
import com.tormelin.beandata.response.HalfScreenModel;
import com.tormelin.bookread.R;
import com.tormelin.bookread.text.ReadBroadcastReceiver;
import com.tormelin.bookread.text.textpanel.Refreshable;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

public class HalfScreenModelAdapter extends AbsRecycleViewAdapter<HalfScreenModel, HalfScreenModelAdapter.ViewHolder> {

    /**
     * Shared by all rows, and onBindItem passes its current value on each bind. Set it before
     * binding; rows bound earlier keep the old value until they are rebound.
     */
    protected PayParaParagraph payInfoParagraph;

    public HalfScreenModelAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(ViewHolder holder, HalfScreenModel data, int position, int localPosition) {
        super.onBindItem(holder, data, position, localPosition);

        holder.bindPayInfo(payInfoParagraph);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Styles 1 to 7 map to dedicated panels. Any other value, such as 0, falls back to a
        // ViewHolderA with no panel, whose bind, refresh and release calls do nothing.
        switch (viewType) {
            case 1:
                holder = new AdapterFullBookHolder(new FrameLayout(context));
                break;
            case 2:
                // Only the grid batch row gets explicit params: match-parent width and
                // wrap-content height.
                FrameLayout frameLayout = new FrameLayout(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                frameLayout.setLayoutParams(params);
                holder = new AdapterGridBatchViewHolder(frameLayout);
                break;
            case 3:
                holder = new AdapterCouponViewHolder(new FrameLayout(context));
                break;
            case 4:
                // Inflated with a null root, so the layout's own root layout params are not
                // applied.
                holder = new AdapterWatchAdViewHolder(View.inflate(parent.getContext(), R.layout.layout_chapter_pay_model, null));
                break;
            case 5:
                holder = new AdapterPreViewHolder(new FrameLayout(context));
                break;
            case 6:
                holder = new AdapterBatchAllHolder(new FrameLayout(context));
                break;
            case 7:
                holder = new AdapterUnlockNextViewHolder(new FrameLayout(context));
                break;
            default:
                holder = new ViewHolderA(new FrameLayout(context));
                break;
        }
        return holder;
    }

    public void setPayInfoParagraph(PayParaParagraph payInfoParagraph) {
        this.payInfoParagraph = payInfoParagraph;
    }

    @Override
    public int getItemViewType(int localPosition) {
        // getItem must return non-null for every position, or reading style throws.
        HalfScreenModel item = getItem(localPosition);
        return item.style;
    }

    /**
     * Base for every row. It stores the shared pay paragraph and provides empty defaults for
     * release, attachPanel and refresh, which subclasses override to reach their panels.
     */
    public abstract static class ViewHolder extends AbsRecycleViewHolder<HalfScreenModel> implements Refreshable {

        protected PayParaParagraph payInfo;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindPayInfo(PayParaParagraph payInfo) {
            this.payInfo = payInfo;
        }

        public void release() {

        }

        public void attachPanel(ViewGroup parent) {
        }

        /**
         * Refreshes the shared paragraph after a reward. It does nothing until bindPayInfo has
         * supplied one.
         */
        public void onRewardFinished() {
            if (payInfo != null) {
                payInfo.refresh();
            }
        }

        @Override
        public void refresh() {

        }

        @Override
        public abstract void bindData(HalfScreenModel data, int position);
    }

    /**
     * Hosts at most one panel, centred in a FrameLayout with side padding. Subclasses create the
     * panel in their constructors; without one, every delegating call is skipped.
     */
    public static class ViewHolderA extends ViewHolder {

        BasePayHolder<HalfScreenModel> panel;

        private FrameLayout container;

        public ViewHolderA(FrameLayout view) {
            super(view);
            container = view;
            // 子视图不裁剪
            container.setClipChildren(false);
            // Also lets content draw over the side padding, so panel content that extends past its
            // bounds is not cut at the padding edge.
            container.setClipToPadding(false);
            // getHorizontalPadding is overridable and is called during construction, before any
            // subclass fields are set. Overrides must therefore not depend on their own fields;
            // the grid override returns a constant 9dp, and the default is 16dp.
            int margin = getHorizontalPadding();
            container.setPadding(margin, 0, margin, 0);
        }

        @Override
        public void bindPayInfo(PayParaParagraph payInfo) {
            super.bindPayInfo(payInfo);
            if (panel != null) {
                panel.setPayInfoParagraph(payInfo);
            }
        }

        @Override
        public void attachPanel(ViewGroup parent) {
            super.attachPanel(parent);
            if (panel != null) {
                panel.bindParent(parent);
            }
        }

        @Override
        public void bindData(HalfScreenModel data, int position) {
            if (panel != null) {
                panel.bind(data);
            }
        }

        @Override
        public void release() {
            super.release();
            if (panel != null) {
                panel.onRecycle();
            }
        }

        /**
         * addView gives the stub default FrameLayout params, which makes the cast hold, and those
         * params are then centred. A ViewStub hands its layout params to the inflated panel when
         * it replaces itself, so the centring carries over.
         */
        protected void addStub(View view) {
            container.addView(view);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.gravity = Gravity.CENTER;
        }

        protected int getHorizontalPadding() {
            return ReaderUtils.dpToPxInt(16);
        }

        @Override
        public void refresh() {
            super.refresh();
            if (panel != null) {
                panel.refreshTheme();
            }
        }
    }

    /**
     * Style 1 row: a full-book purchase layout driven by HalfScreenDiscountView.
     */
    public static class AdapterFullBookHolder extends ViewHolderA {

        public AdapterFullBookHolder(FrameLayout view) {
            super(view);
            ViewStub stub = new ViewStub(view.getContext(), R.layout.layout_chapter_pay_full_buy);
            addStub(stub);
            panel = new HalfScreenDiscountView(stub);
        }

    }

    /**
     * Style 2 row: a batch-buy grid with narrower padding.
     */
    public static class AdapterGridBatchViewHolder extends ViewHolderA {
        public AdapterGridBatchViewHolder(FrameLayout view) {
            super(view);
            ViewStub stub = new ViewStub(view.getContext(), R.layout.layout_chapter_pay_grid_batch_buy);
            addStub(stub);
            panel = new ChapterPayBatchGridViewHolder(stub);
        }

        /**
         * 9dp instead of the default 16dp leaves the grid more width.
         */
        @Override
        protected int getHorizontalPadding() {
            return ReaderUtils.dpToPxInt(9);
        }
    }

    /**
     * Style 3 row: a coupon layout driven by ChapterGiftHolder.
     */
    public static class AdapterCouponViewHolder extends ViewHolderA {

        public AdapterCouponViewHolder(FrameLayout view) {
            super(view);
            ViewStub stub = new ViewStub(view.getContext(), R.layout.layout_chapter_pay_coupon);
            addStub(stub);
            panel = new ChapterGiftHolder(stub);
        }
    }

    /**
     * Style 5 row: a preview-unlock layout driven by HalfScreenVipView.
     */
    public static class AdapterPreViewHolder extends ViewHolderA {
        public AdapterPreViewHolder(FrameLayout view) {
            super(view);
            ViewStub stub = new ViewStub(view.getContext(), R.layout.layout_chapter_pay_preview_unlock);
            addStub(stub);
            panel = new HalfScreenVipView(stub);
        }
    }

    /**
     * Style 6 row: a buy-all batch layout driven by HalfScreenButtonHolder.
     */
    public static class AdapterBatchAllHolder extends ViewHolderA {
        public AdapterBatchAllHolder(FrameLayout view) {
            super(view);
            ViewStub stub = new ViewStub(view.getContext(), R.layout.layout_chapter_pay_all_batch_buy);
            addStub(stub);
            panel = new HalfScreenButtonHolder(stub);
        }
    }

    /**
     * Style 7 row: an auto-unlock layout driven by HalfScreenCheckHint.
     */
    public static class AdapterUnlockNextViewHolder extends ViewHolderA {
        public AdapterUnlockNextViewHolder(FrameLayout view) {
            super(view);
            ViewStub stub = new ViewStub(view.getContext(), R.layout.layout_chapter_pay_auto_unlock);
            addStub(stub);
            panel = new HalfScreenCheckHint(stub);
        }
    }

    /**
     * Style 4 row. It inflates a full layout holding two stubs, a watch-ads panel and an
     * un-enabled panel, and forwards pay info, parent, recycling, completion and theme calls to
     * both. It also serves as the callback object passed to both panel constructors.
     */
    public static class AdapterWatchAdViewHolder extends ViewHolder implements ReadCallbacks.Callback2, HalfScreenRewardAdView.RewardListener, CompleteCallback {

        private WatchAdsPayView watchAdsPay;
        private WatchAdsUnenabledView unenabledView;
        private BasePayHolder[] holders;

        public AdapterWatchAdViewHolder(View itemView) {
            super(itemView);
            watchAdsPay = new WatchAdsPayView((ViewStub) findView(R.id.panel_watch_ads), this);
            unenabledView = new WatchAdsUnenabledView((ViewStub) findView(R.id.panel_watch_ads_un_enable_stub), this);

            holders = new BasePayHolder[]{watchAdsPay, unenabledView};
        }

        @Override
        public void bindPayInfo(PayParaParagraph payInfo) {
            super.bindPayInfo(payInfo);
            for (BasePayHolder holder : holders) {
                if (holder != null) {
                    holder.setPayInfoParagraph(payInfo);
                }
            }
        }

        @Override
        public void attachPanel(ViewGroup parent) {
            for (BasePayHolder holder : holders) {
                if (holder != null) {
                    holder.bindParent(parent);
                }
            }
        }

        @Override
        public void bindData(HalfScreenModel data, int position) {
            if (data != null && data.data != null) {
                // Only the watch-ads panel receives data. It gets the admobAd payload when style
                // is 4 and null otherwise, and nothing is bound when the model or its data is
                // null.
                watchAdsPay.bind(data.style == 4 ? data.data.admobAd : null);
            }
        }

        @Override
        public void release() {
            for (BasePayHolder holder : holders) {
                if (holder != null) {
                    holder.onRecycle();
                }
            }
        }

        @Override
        public void invoke() {
            // Responds to the Callback2 invocation by requesting a chapter reload through
            // ReadBroadcastReceiver.
            ReadBroadcastReceiver.sendChapterReload(false, 2);
        }

        @Override
        public void onComplete2() {
            // Passes reward completion on to every panel in holders.
            if (holders != null) {
                for (BasePayHolder holder : holders) {
                    holder.onComplete2();
                }
            }
        }

        @Override
        public void refresh() {
            super.refresh();
            for (BasePayHolder holder : holders) {
                if (holder != null) {
                    holder.refreshTheme();
                }
            }
        }
    }

}

/*
 * Builds the grid of recharge offers for a chapter pay page or the shop. getItemViewType maps each
 * RechargeMixingAreaVo to a view type. onCreateViewHolder turns that type into a CoinBundleHolder
 * subclass, wrapped in an AsyncRecycleViewHolder2 with a layout and a fixed height. Every holder
 * receives this adapter, the discount helper and a listener that forwards clicks and exposures to
 * the callback given at construction. The view type chosen for a plain coin bundle is written back
 * into the item through setCoinCount, so later lookups read it from the item. Call
 * setCountDownListener, setCardStyle and setRechargeDiscountHelper before holders are created,
 * since each holder copies those values once.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CardEventListener;

import com.tormelin.analytics.CompleteCallback;
import com.tormelin.beandata.shop.RechargeMixingAreaVo;
import com.tormelin.bookread.R;
import com.tormelin.bookread.text.readfile.recharge.CardRechargeAdapter;
import com.tormelin.bookread.text.readfile.recharge.VipRechargeAdapter;
import com.tormelin.bookread.text.textpanel.Refreshable;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.view.CountdownView;
import com.tormelin.commonlib.view.CustomCountDowView;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.inflate.BaseInflateView;
import com.tormelin.frame.inflate.InflateHolder;
import com.tormelin.pay.shop.PayCoinBundleData;
import com.tormelin.recharge.RechargeDiscountHelper;
import com.tormelin.tracking.TrackHelper;
import com.tormelin.zone.adapter.AsyncRecycleViewHolder2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PayCoinBundleAdapter
        extends AbsRecycleViewAdapter<RechargeMixingAreaVo, AsyncRecycleViewHolder2<RechargeMixingAreaVo, PayCoinBundleAdapter.CoinBundleHolder>> {
    /**
     * Fixed item width in pixels, used only when the grid scrolls horizontally; see
     * getHorizontalSpan.
     */
    private final int spanWidth = AndroidUtils.dipToPx(148.0F);
    /**
     * Receives clicks and exposures from every holder through the wrapper built in
     * onCreateViewHolder; when null, both are dropped.
     */
    private final CardEventListener<RechargeMixingAreaVo, CoinBundleHolder> holderCallBack;
    /**
     * Read for orientation, span count and span lookup when choosing aligned view types; when
     * null, isInSpanGroupWithStyle treats every position as aligned.
     */
    private final GridLayoutManager gridLayoutManager;
    // 页面样式
    private int pageStyle;
    /**
     * Passed to the subscribe list and activity zone holders, and picks the 92dp or 86dp subscribe
     * card height in the constructor.
     */
    private boolean fromShop;
    /**
     * Height for the mixed VIP and card offers, and also for the aligned variants chosen when a
     * row holds a style 2 or 3 card, so those variants match that card's height.
     */
    private int storeCardHeight = AndroidUtils.dipToPx(79.0F);
    /**
     * Overwritten to 69dp in the constructor, since field initializers run before the constructor
     * body.
     */
    private int coinCardHeight = AndroidUtils.dipToPx(62.0F);
    private int dividerHeight = AndroidUtils.dipToPx(30.0F);
    /**
     * Replaced in the constructor by 92dp when fromShop and by 86dp otherwise; the compact
     * subscribe types use subscribeVipHeight instead.
     */
    private int subscribeCardHeight = AndroidUtils.dipToPx(92.0F);
    private int subscribeVipHeight = AndroidUtils.dipToPx(82.0F);
    private int vipCardHeight = AndroidUtils.dipToPx(69.0F);

    /**
     * View type values returned by getItemViewType. Any positive kind already stored in a
     * PayCoinBundleData is returned unchanged, so these values also serve as coin counts written
     * by setBundleKind.
     */
    public static final int TYPE_COIN_BUNDLE = 0;
    public static final int TYPE_MORE_CHARGE = 1;
    public static final int TYPE_MORE_CHARGE_CARD = 2;
    public static final int TYPE_MORE_CHARGE_CARD_ALIGNED = 21;
    public static final int TYPE_MIX_VIP = 3;
    public static final int TYPE_MIX_CARD = 4;
    public static final int TYPE_COIN_BUNDLE_ALIGNED = 5;
    public static final int TYPE_SUPER_VIP = 6;
    public static final int TYPE_VIP = 7;
    public static final int TYPE_RENEW_CARD = 8;
    public static final int TYPE_COIN_BUNDLE_STYLE_2 = 9;
    /**
     * Marker added to the offsets below. Because 1000000 is a multiple of 64 (15625 × 64), adding
     * any offset under 64 leaves all of its bits set, which is what isCoinBundleItem tests.
     */
    public static final int TYPE_BUNDLE_FLAG = 1000000;
    // 标题 样式
    public static final int TYPE_CHAPTER_TITLE = TYPE_BUNDLE_FLAG + 9;
    // 订阅卡片
    public static final int TYPE_SUBSCRIBE_CARD = TYPE_BUNDLE_FLAG + 10;
    public static final int TYPE_SUBSCRIBE_VIP = TYPE_BUNDLE_FLAG + 11;
    public static final int TYPE_SUBSCRIBE_LIST = TYPE_BUNDLE_FLAG + 12;
    //活动专区
    public static final int TYPE_ACTIVITY_ZONE = TYPE_BUNDLE_FLAG + 13;
    public static final int TYPE_SUBSCRIBE_CARD_COMPACT = TYPE_BUNDLE_FLAG + 14;
    public static final int TYPE_SUBSCRIBE_VIP_COMPACT = TYPE_BUNDLE_FLAG + 15;
    public static final int TYPE_COIN_BUNDLE_ACT = TYPE_BUNDLE_FLAG + 16;

    public static RechargeMixingAreaVo BLANK_ITEM = new RechargeMixingAreaVo();
    /**
     * Sentinel items matched by reference in getItemViewType; only these exact instances produce
     * the more-charge view types.
     */
    public static RechargeMixingAreaVo MORE_CHARGE_ITEM = new RechargeMixingAreaVo();
    public static RechargeMixingAreaVo MORE_CHARGE_CARD_ITEM = new RechargeMixingAreaVo();
    /**
     * Copied into subscribe card, subscribe list and activity zone holders when they are created.
     */
    private int cardStyle = 0;
    private CountdownView.CountdownListener<CustomCountDowView> countDownListener;
    private RechargeDiscountHelper rechargeDiscountHelper;

    /**
     * Same as the four-argument constructor with fromShop false, which gives subscribe cards 86dp.
     */
    public PayCoinBundleAdapter(Context context, CardEventListener<RechargeMixingAreaVo, CoinBundleHolder> holderCallBack,
                                GridLayoutManager gridLayoutManager) {
        this(context, holderCallBack, gridLayoutManager, false);
    }

    public PayCoinBundleAdapter(Context context, CardEventListener<RechargeMixingAreaVo, CoinBundleHolder> holderCallBack,
                                GridLayoutManager gridLayoutManager, boolean fromShop) {
        super(context);
        this.holderCallBack = holderCallBack;
        this.gridLayoutManager = gridLayoutManager;
        coinCardHeight = AndroidUtils.dipToPx(69.0F);
        subscribeCardHeight = AndroidUtils.dipToPx(fromShop ? 92.0F : 86.0F);
        this.fromShop = fromShop;
    }

    /**
     * Returns the stored coin count of a PayCoinBundleData, which this adapter also uses to cache
     * the view type; any other item yields -1.
     */
    public static int getBundleKind(RechargeMixingAreaVo item) {
        if (item instanceof PayCoinBundleData) {
            return ((PayCoinBundleData) item).getCoinCount();
        }
        return -1;
    }

    /**
     * Width handed to setSize: spanWidth for a horizontal grid, else -1, the value Android uses
     * for MATCH_PARENT. A null layout manager also yields -1.
     */
    private int getHorizontalSpan() {
        if (gridLayoutManager != null && gridLayoutManager.getOrientation() != RecyclerView.VERTICAL) {
            return spanWidth;
        }
        return -1;
    }

    // 判断同一行(横向时为同一列)中是否有样式为2或3的卡片
    private boolean isInSpanGroupWithStyle(int position) {
        RecyclerView.LayoutManager layoutManager = this.gridLayoutManager;
        if (layoutManager == null) {
            return true;
        }

        int itemCount = layoutManager.getItemCount();
        int spanCount = this.gridLayoutManager.getSpanCount();

        GridLayoutManager.SpanSizeLookup spanSizeLookup = this.gridLayoutManager.getSpanSizeLookup();
        if (spanSizeLookup == null)
            return false;

        if (isCoinBundleItem(getItem(position)))
            return false;

        int orientation = gridLayoutManager.getOrientation();

        // Row count rounded up: 7 items over 3 spans gives 6 / 3 + 1 = 3.
        int lastRow = (itemCount - 1) / spanCount + 1;

        if (orientation == RecyclerView.VERTICAL) {
            // 检查与position同一行的item
            int curGroupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount);
            // Steps back by the span index to reach the row's first index. The group index check
            // below drops any scanned index that falls outside the current row.
            int siblingItemIndex = position - spanSizeLookup.getSpanIndex(position, spanCount);
            int endIndex = Math.min(itemCount, siblingItemIndex + spanCount);
            for (; siblingItemIndex < endIndex; siblingItemIndex++) {
                if (spanSizeLookup.getSpanGroupIndex(siblingItemIndex, spanCount) == curGroupIndex
                        && isCardStyleAt(siblingItemIndex)) {
                    return true;
                }
            }
        } else {
            // Example with spanCount 3, itemCount 7 and position 4: curSpan is 1, so the
            // candidates are 1, 4 and 7. Index 4 is the item itself and 7 is out of range, which
            // leaves only 1.
            int curSpan = position % spanCount;
            for (int j = 0; j < lastRow; j++) {
                int siblock = j * spanCount + curSpan;
                if (siblock == position || siblock >= itemCount)
                    continue;

                if (isCardStyleAt(siblock))
                    return true;
            }
        }

        return false;
    }

    /**
     * Styles 2 and 3 are the offers that getItemViewType maps to TYPE_MIX_CARD and TYPE_MIX_VIP.
     */
    private boolean isCardStyleAt(int siblingItem) {
        int style = getItem(siblingItem).style;
        return style == 2 || style == 3;
    }

    /**
     * Writes type into the coin count; does nothing for items that are not PayCoinBundleData.
     */
    private void setBundleKind(RechargeMixingAreaVo item, int type) {
        if (item instanceof PayCoinBundleData)
            ((PayCoinBundleData) item).setCoinCount(type);
    }

    /**
     * True only for a PayCoinBundleData whose stored kind has all TYPE_BUNDLE_FLAG bits set, for
     * example TYPE_CHAPTER_TITLE (1000009). Small kinds such as 5 share none of those bits.
     */
    public boolean isCoinBundleItem(RechargeMixingAreaVo item) {
        int kind = getBundleKind(item);
        if (kind == -1)
            return false;
        return (kind & TYPE_BUNDLE_FLAG) == TYPE_BUNDLE_FLAG;
    }

    @NonNull
    @Override
    public AsyncRecycleViewHolder2<RechargeMixingAreaVo, CoinBundleHolder> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -2 equals Android's WRAP_CONTENT. Only TYPE_MORE_CHARGE changes width and height before
        // the final setSize; the height given to each AsyncRecycleViewHolder2 constructor is a
        // separate value.
        int width = getHorizontalSpan(), height = -2;
        final CoinBundleHolder holder;
        AsyncRecycleViewHolder2<RechargeMixingAreaVo, PayCoinBundleAdapter.CoinBundleHolder> viewHolder;
        switch (viewType) {
            case TYPE_COIN_BUNDLE:
                // Uses the recharge package's CoinBundleStyle2Holder, not the unqualified class of
                // the same name created for TYPE_COIN_BUNDLE_STYLE_2 below.
                holder = new com.tormelin.bookread.text.readfile.recharge.CoinBundleStyle2Holder(countDownListener);
                viewHolder = new AsyncRecycleViewHolder2<>(context,
                        R.layout.layout_chapter_pay_coin_bundle_style_2, -1,
                        coinCardHeight, holder);
                break;
            case TYPE_MORE_CHARGE:
                holder = new PayCoinMoreChargeView();
                // A narrow 23dp strip; height -1 equals MATCH_PARENT.
                width = AndroidUtils.dipToPx(23.0F);
                height = -1;
                viewHolder = new AsyncRecycleViewHolder2<>(context, R.layout.layout_chapter_pay_coin_more_charge, width,
                        height, holder);
                break;
            case TYPE_MORE_CHARGE_CARD:
            // The aligned variant takes storeCardHeight to match neighbouring style 2 or 3 cards;
            // the plain one takes coinCardHeight.
            case TYPE_MORE_CHARGE_CARD_ALIGNED:
                holder = new MoreChargeHolder();
                viewHolder = new AsyncRecycleViewHolder2<>(context,
                        R.layout.layout_chapter_pay_coin_more_charge_2, -1, viewType == TYPE_MORE_CHARGE_CARD_ALIGNED ? storeCardHeight : coinCardHeight,
                        holder);
                break;
            case TYPE_MIX_VIP:
                holder = new VipRechargeAdapter(countDownListener);
                viewHolder = new AsyncRecycleViewHolder2<>(context,
                        R.layout.layout_chapter_pay_mix_vip, -1,
                        storeCardHeight, holder);
                break;
            case TYPE_MIX_CARD:
                holder = new CardRechargeAdapter(countDownListener);
                viewHolder = new AsyncRecycleViewHolder2<>(context,
                        R.layout.layout_chapter_pay_mix_card, -1,
                        storeCardHeight, holder);
                break;
            case TYPE_COIN_BUNDLE_STYLE_2:
            case TYPE_COIN_BUNDLE_ACT:
                // The activity variant switches only the layout and the holder flag. Both variants
                // use vipCardHeight and call setClipFlags(false, false).
                boolean isActivity = (viewType == TYPE_COIN_BUNDLE_ACT);
                holder = new CoinBundleStyle2Holder(countDownListener, isActivity);
                viewHolder = new AsyncRecycleViewHolder2<>(context, isActivity ? R.layout.layout_chapter_pay_coin_bundle_style_2_act : R.layout.layout_chapter_pay_coin_bundle_style_2, -1,
                        vipCardHeight, holder);
                viewHolder.setClipFlags(false, false);
                break;
            case TYPE_CHAPTER_TITLE:
                holder = new ChapterTitleHolder();
                viewHolder = new AsyncRecycleViewHolder2<>(context,
                        R.layout.layout_chapter_title_layout, -1,
                        dividerHeight, holder);
                break;
            case TYPE_SUBSCRIBE_CARD:
            case TYPE_SUBSCRIBE_CARD_COMPACT:
                // The compact type sets the holder's isVip flag and uses subscribeVipHeight; the
                // regular type uses subscribeCardHeight.
                boolean isVip = (viewType == TYPE_SUBSCRIBE_CARD_COMPACT);
                holder = new SubscribeCardHolder(countDownListener, isVip, cardStyle);
                int viewHeight = isVip ? subscribeVipHeight : subscribeCardHeight;
                viewHolder = new AsyncRecycleViewHolder2<>(context,
                        R.layout.layout_shop_coin_subscribe_card_layout, -1,
                        viewHeight, holder);
                viewHolder.setClipFlags(false, false);
                break;
            case TYPE_SUBSCRIBE_VIP:
            case TYPE_SUBSCRIBE_VIP_COMPACT:
                boolean isSubscribeVip = (viewType == TYPE_SUBSCRIBE_VIP_COMPACT);
                holder = new CoinSubscribeVipHolder(countDownListener, isSubscribeVip);
                int viewSubHeight = isSubscribeVip ? subscribeVipHeight : subscribeCardHeight;
                viewHolder = new AsyncRecycleViewHolder2<>(context,
                        R.layout.layout_shop_coin_subscribe_vip_layout, -1,
                        viewSubHeight, holder);
                viewHolder.setClipFlags(false, false);
                break;
            case TYPE_SUBSCRIBE_LIST:
                // This holder gets the adapter's own callback directly, as well as the wrapper
                // listener set below.
                holder = new ShopSubscribeListHolder(context, holderCallBack, countDownListener, fromShop, cardStyle);
                viewHolder = new AsyncRecycleViewHolder2<>(context,
                        R.layout.recyclerview_layout, -1,
                        subscribeCardHeight, holder);
                viewHolder.setClipFlags(false, false);
                break;
            case TYPE_ACTIVITY_ZONE:
                holder = new CoinActivityZoneHolder(countDownListener, holderCallBack, fromShop, cardStyle);
                viewHolder = new AsyncRecycleViewHolder2<>(context,
                        R.layout.layout_shop_coin_activity_zone_layout,
                        -1, height, holder);
                break;
            // Types without a case, such as TYPE_SUPER_VIP, TYPE_VIP and TYPE_RENEW_CARD, fall
            // back to the aligned coin bundle holder with storeCardHeight.
            case TYPE_COIN_BUNDLE_ALIGNED:
            default:
                holder = new com.tormelin.bookread.text.readfile.recharge.CoinBundleStyle2Holder(countDownListener, true);
                viewHolder = new AsyncRecycleViewHolder2<>(context,
                        R.layout.layout_chapter_pay_coin_bundle_style_2, -1,
                        storeCardHeight, holder);
                break;
        }

        // The wrapper forwards the holder captured here rather than the itemHolder argument, so
        // the callback receives the CoinBundleHolder type it declares.
        holder.setCardListener(new CardEventListener<RechargeMixingAreaVo, InflateHolder<RechargeMixingAreaVo>>() {
            @Override
            public void onItemClick(InflateHolder<RechargeMixingAreaVo> itemHolder) {
                if (PayCoinBundleAdapter.this.holderCallBack != null) {
                    PayCoinBundleAdapter.this.holderCallBack.onItemClick(holder);
                }
            }

            @Override
            public void onItemExposed(InflateHolder<RechargeMixingAreaVo> itemHolder) {
                if (PayCoinBundleAdapter.this.holderCallBack != null) {
                    PayCoinBundleAdapter.this.holderCallBack.onItemExposed(holder);
                }
            }
        });
        // Gives the holder access to isSelected through isItemSelected.
        holder.setParentAdapter(this);
        holder.setDiscountHelper(rechargeDiscountHelper);

        // Every view type ends with this call, using the width and height settled above.
        viewHolder.setSize(width, height);
        return viewHolder;
    }

    /**
     * Only holders created after the change see the new style, because cardStyle is passed to
     * holder constructors and existing holders are not updated.
     */
    public void setCardStyle(int newStyle) {
        if (cardStyle == newStyle) {
            return;
        }
        cardStyle = newStyle;
    }

    /**
     * Passed to holder constructors, so set it before the first holders are created.
     */
    public void setCountDownListener(CountdownView.CountdownListener<CustomCountDowView> countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * Checks run in order: the sentinels first, then a cached positive kind, then style 2 or 3,
     * and last the row check, whose result is cached. TYPE_COIN_BUNDLE is 0 and fails kind > 0, so
     * that result is recomputed on every call. Any exception, such as a null item reaching
     * item.style, falls back to the base class type.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            RechargeMixingAreaVo item = getItem(position);
            if (item == MORE_CHARGE_ITEM) {
                return TYPE_MORE_CHARGE;
            } else if (item == MORE_CHARGE_CARD_ITEM) {
                return isInSpanGroupWithStyle(position) ? TYPE_MORE_CHARGE_CARD_ALIGNED : TYPE_MORE_CHARGE_CARD;
            }

            int kind = getBundleKind(item);
            if (kind > 0) {
                return kind;
            }

            if (item.style == 2) {
                return TYPE_MIX_CARD;
            } else if (item.style == 3) {
                return TYPE_MIX_VIP;
            }

            // Example: a PayCoinBundleData with style 0 and a non-positive count, in a row holding
            // a style 3 card, gets 5 and stores it. Later calls then return 5 from the kind > 0
            // branch.
            int result = isInSpanGroupWithStyle(position) ? TYPE_COIN_BUNDLE_ALIGNED : TYPE_COIN_BUNDLE;
            setBundleKind(item, result);
            return result;
        } catch (Exception e) {
        }
        return super.getItemViewType(position);
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public void setRechargeDiscountHelper(RechargeDiscountHelper rechargeDiscountHelper) {
        this.rechargeDiscountHelper = rechargeDiscountHelper;
    }

    /**
     * Base for the holders this adapter creates. The constructor stores the countdown listener and
     * calls initView at once. The adapter then sets the card listener, the parent adapter and the
     * discount helper, and layout completion triggers the exposure check.
     */
    public static class CoinBundleHolder extends BaseInflateView<RechargeMixingAreaVo>
            implements CompleteCallback, Refreshable, View.OnClickListener {
        protected CountdownView.CountdownListener<CustomCountDowView> countDownListener;
        protected RechargeDiscountHelper discountHelper;
        private boolean hasTracked;
        protected CardEventListener<RechargeMixingAreaVo, InflateHolder<RechargeMixingAreaVo>> cardListener;
        protected PayCoinBundleAdapter adapter;

        public CoinBundleHolder(CountdownView.CountdownListener<CustomCountDowView> countDownListener) {
            this.countDownListener = countDownListener;
            initView();
        }

        @Override
        protected void bindContent(View root, RechargeMixingAreaVo data) {

        }

        /**
         * Lets subclasses report a click without going through the repeat-action check in onClick.
         */
        protected void notifyItemClicked() {
            if (this.cardListener != null) {
                cardListener.onItemClick(this);
            }
        }

        /**
         * Subclasses can return false to suppress exposure reporting.
         */
        protected boolean isExposureEnabled() {
            return true;
        }

        public void setDiscountHelper(RechargeDiscountHelper rechargeDiscountHelper) {
            this.discountHelper = rechargeDiscountHelper;
        }

        public void setCardListener(CardEventListener<RechargeMixingAreaVo, InflateHolder<RechargeMixingAreaVo>> cardListener) {
            this.cardListener = cardListener;
        }

        public void setParentAdapter(PayCoinBundleAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * False when no parent adapter was set.
         */
        protected boolean isItemSelected() {
            return adapter != null && adapter.isSelected(getData());
        }

        /**
         * The holder's layout is done: its exposure is checked then.
         */
        @Override
        public void onComplete2() {
            onExposure();
        }

        @Override
        public void refresh() {
            super.refresh();
        }

        /**
         * Reports exposure only when a listener is set, exposure is enabled and
         * TrackHelper.isShownAtRate passes for the root view with rate 80; overrides must call
         * super.
         */
        @Override
        @CallSuper
        public void onExposure() {
            if (this.cardListener != null && isExposureEnabled() && TrackHelper.isShownAtRate(getView(), true, 80)) {
                this.cardListener.onItemExposed(this);
            }
        }

        @Override
        @CallSuper
        protected void bindClickListener(@NonNull View root) {
            // Only the root view gets this listener, and onClick forwards item clicks only for the
            // root.
            root.setOnClickListener(CoinBundleHolder.this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The click reaches cardListener only when isRepeatedAction returns true for this view
            // id with 800 and the view is the root. In both branches trackViewOnClick runs exactly
            // once.
            if (AndroidUtils.isRepeatedAction(view.getId(), 800)) {
                if (view == getView()) {
                    if (cardListener != null) {
                        cardListener.onItemClick(this);
                    }
                }
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Card for the more-charge types. It has no countdown listener and reapplies day or night
     * theming to its content on every refresh.
     */
    public static class MoreChargeHolder extends CoinBundleHolder {
        public MoreChargeHolder() {
            super(null);
        }

        @Override
        public void refresh() {
            super.refresh();
            boolean result = isDayMode();
            ThemeTagApplier.applyDayMode(getContentView(), result);
        }
    }
}

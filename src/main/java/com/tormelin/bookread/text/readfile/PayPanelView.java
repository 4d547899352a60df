/*
 * Turns a locked chapter's purchase response into a pay panel and keeps that panel's sub-views in
 * step with the page lifecycle. onInflated must run before onBind: it takes the inflated root as a
 * NewPayInfoView and builds the option list, the unlock hint, the balance bar and the multi-option
 * auto-subscribe panel, giving each the shared payInfoParagraph. onBind flattens either response
 * type into one PayParaView.PayInfo and hands it to those sub-views. Recycle, completion, theme
 * and parent callbacks are passed on to the sub-panels and to the option holders currently on
 * screen. The null checks in those callbacks cover calls that arrive before inflation.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.response.Action_20018_Response;
import com.tormelin.beandata.response.HalfScreenModel;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.text.ReadBroadcastReceiver;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.LinearVerticalLayoutManager;
import com.tormelin.commonlib.view.ViewPagerUtil;
import com.tormelin.content.response.BuyResponse;

/**
 * Also serves as the reward listener, the page callback and the balance bar's refresh listener, so
 * those events come back through the overrides below.
 */
public class PayPanelView extends BasePayHolder<BookChapterInfo> implements HalfScreenRewardAdView.RewardListener, ReadCallbacks.Callback2, CoinsGiftsBar.RefreshListener {
    private NewPayInfoView newPayInfoView;
    RecyclerView recyclerView;
    TextView unlockHint;
    HalfScreenModelAdapter adapter;
    CoinsGiftsBar balancePanel;
    MultiCheckHintView multiAutoPanel;

    public PayPanelView(ViewStub viewStub) {
        super(viewStub);
    }

    /**
     * Copies the fields the two response types share into one PayInfo, so onBind does not depend
     * on the response class. Any other response type yields an empty PayInfo whose halfScreenItem
     * is null, and onBind then stops before touching any view.
     */
    private PayParaView.PayInfo buildPayInfo(BookChapterInfo data) {
        PayParaView.PayInfo payInfo = new PayParaView.PayInfo();
        if (data.response instanceof Action_20018_Response) {
            Action_20018_Response response20018 = (Action_20018_Response) data.response;
            payInfo.speedDescriptionNew = response20018.speedDescriptionNew;
            payInfo.halfScreenItem = response20018.halfScreenItem;
            payInfo.wholeBookBuyInfo = response20018.wholeBookBuyInfo;
            payInfo.money = response20018.money;
            payInfo.giftMoney = response20018.giftMoney;
            payInfo.userGroup = response20018.userGroup;
            payInfo.isMoneyEnough = response20018.isMoneyEnough;
            // The flag is an int, and only the value 1 shows the balance; 0 or any other value
            // hides it.
            payInfo.showUserBalance = response20018.isShowUserBalance == 1;

        } else if (data.response instanceof BuyResponse) {
            BuyResponse buyResponse = (BuyResponse) data.response;
            payInfo.speedDescriptionNew = buyResponse.speedDescriptionNew;
            payInfo.halfScreenItem = buyResponse.halfScreenItem;
            payInfo.wholeBookBuyInfo = buyResponse.wholeBookBuyInfo;
            payInfo.money = buyResponse.money;
            payInfo.giftMoney = buyResponse.giftMoney;
            payInfo.userGroup = buyResponse.userGroup;
            // This path never reads a balance-sufficiency field from BuyResponse; it always
            // reports the balance as not enough.
            payInfo.isMoneyEnough = false;
            payInfo.showUserBalance = buyResponse.isShowUserBalance == 1;
        }
        return payInfo;
    }

    /**
     * Does nothing while the panel is hidden. Releases the sub-panels first, then each option
     * holder that is currently attached.
     */
    @Override
    public void onRecycle() {
        if (!isVisible()) {
            return;
        }

        if (multiAutoPanel != null) {
            multiAutoPanel.onRecycle();
        }

        if (balancePanel != null) {
            balancePanel.onRecycle();
        }

        if (recyclerView == null) {
            return;
        }
        // getChildCount only covers laid-out children, so holders sitting in the RecyclerView's
        // recycled pool are not released here.
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (viewHolder instanceof HalfScreenModelAdapter.ViewHolder) {
                ((HalfScreenModelAdapter.ViewHolder) viewHolder).release();
            }
        }

    }

    @Override
    protected void onBind(View view, BookChapterInfo data) {
        PayParaView.PayInfo payInfo = buildPayInfo(data);
        if (payInfo == null) {
            return;
        }
        if (payInfo.halfScreenItem == null) {
            return;
        }
        // The hint shows only for a non-blank separator. For example, a separator of "   " counts
        // as blank, so the hint is set to GONE and its old text is left unchanged.
        String separator = "";
        if (payInfo.halfScreenItem != null && !StringUtils.isBlank(payInfo.halfScreenItem.separator)) {
            separator = payInfo.halfScreenItem.separator;
        }
        boolean emptyTitle = StringUtils.isBlank(separator);
        unlockHint.setVisibility(emptyTitle ? View.GONE : View.VISIBLE);
        if (!emptyTitle) {
            unlockHint.setText(separator);
        }

        // 支付信息
        adapter.setPayInfoParagraph(payInfoParagraph);
        // The list comes straight from the response, and the spacing decoration reads item styles
        // from this same adapter.
        adapter.setItems(payInfo.halfScreenItem.halfScreenItemList);

        // The balance bar gets both coin amounts and its own show flag, so CoinsGiftsBar itself
        // decides whether the bar appears.
        CoinsGiftsBar.BarData barData = new CoinsGiftsBar.BarData();
        barData.coins = payInfo.money;
        barData.gifts = payInfo.giftMoney;
        barData.show = payInfo.showUserBalance;
        balancePanel.bind(barData);
        multiAutoPanel.bind(payInfo.halfScreenItem.autoSubscribeNext);
        // Only reached when halfScreenItem is present, after every sub-view has been bound.
        reportPosition(50500000L);
    }

    @Override
    public void onRewardFinished() {
        // A finished reward ends the base holder's loading state.
        super.cancelLoading(false);
    }

    @Override
    public void invoke() {
    }

    /**
     * Runs the base completion first, then the list children, the root view and each sub-panel in
     * that order.
     */
    @Override
    public void onComplete2() {
        super.onComplete2();

        ViewPagerUtil.notifyComplete(recyclerView);

        if (newPayInfoView != null) {
            newPayInfoView.onComplete2();
        }

        if (balancePanel != null) {
            balancePanel.onComplete2();
        }

        if (multiAutoPanel != null) {
            multiAutoPanel.onComplete2();
        }
    }

    /**
     * The layout root must be a NewPayInfoView, and both panel ids must resolve to ViewStubs, or
     * the casts throw.
     */
    @Override
    protected void onInflated(View view) {
        newPayInfoView = (NewPayInfoView) view;
        newPayInfoView.setTxtParagraph(payInfoParagraph);
        Context context = view.getContext();

        recyclerView = view.findViewById(R.id.model);
        adapter = new HalfScreenModelAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearVerticalLayoutManager(context));
        unlockHint = view.findViewById(R.id.unlock_hint);
        balancePanel = new CoinsGiftsBar((ViewStub) findView(R.id.panel_balance), this);
        balancePanel.setPayInfoParagraph(payInfoParagraph);

        multiAutoPanel = new MultiCheckHintView((ViewStub) findView(R.id.panel_multi_auto));
        multiAutoPanel.setPayInfoParagraph(payInfoParagraph);

        // The decoration shares the adapter so it can look up the styles of an item and of the one
        // before it by adapter position.
        recyclerView.addItemDecoration(new ModelSpacingDecoration(adapter));
    }

    @Override
    public void refresh() {
        // Called when the balance bar asks for a refresh; it reloads the chapter through a
        // broadcast instead of rebinding this panel directly.
        ReadBroadcastReceiver.sendChapterReload(true, 1);
    }

    @Override
    public void onThemeRefresh() {
        ViewPagerUtil.notifyThemeChanged(recyclerView);

        if (balancePanel != null) {
            balancePanel.refreshTheme();
        }

        if (multiAutoPanel != null) {
            multiAutoPanel.refreshTheme();
        }
    }

    /**
     * This panel never opts out of the base holder's loading behaviour.
     */
    @Override
    public boolean isLoadingDisabled() {
        return false;
    }

    @Override
    public void bindParent(ViewGroup parentView) {
        if (!isVisible()) {
            return;
        }

        if (multiAutoPanel != null) {
            multiAutoPanel.bindParent(parentView);
        }

        if (balancePanel != null) {
            balancePanel.bindParent(parentView);
        }

        if (recyclerView == null) {
            return;
        }

        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (viewHolder instanceof HalfScreenModelAdapter.ViewHolder) {
                ((HalfScreenModelAdapter.ViewHolder) viewHolder).attachPanel(parentView);
            }
        }
    }

    /**
     * Sets only a top gap for each option, chosen from its own style and the style of the item
     * before it. The bottom offset is always 0.
     */
    private class ModelSpacingDecoration extends RecyclerView.ItemDecoration {
        private HalfScreenModelAdapter adapter;

        public ModelSpacingDecoration(HalfScreenModelAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Styles 1, 3, 4 and 6 count as spacing styles. A null item, such as the missing
         * predecessor of the first row, does not.
         */
        private boolean isSpacingStyle(HalfScreenModel data) {
            if (data == null) {
                return false;
            }

            switch (data.style) {
                case 1:
                case 3:
                case 4:
                case 6:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int adapterPosition = parent.getChildAdapterPosition(view);
            HalfScreenModel data = adapter.getItem(adapterPosition);
            // The first row has no predecessor, so preData is null and every comparison with the
            // previous style fails.
            HalfScreenModel preData = adapterPosition == 0 ? null : adapter.getItem(adapterPosition - 1);
            if (data == null) {
                return;
            }

            int top = 0;
            int bottom = 0;
            switch (data.style) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    boolean lastSpace = isSpacingStyle(preData);
                    boolean curSpace = isSpacingStyle(data);
                    // The checks run in priority order: two spacing styles in a row give 15dp,
                    // style 2 on either side gives 17dp, a style-7 predecessor gives 16dp, and
                    // anything else gives 24dp. Examples: previous 3 and current 4 give 15dp.
                    // Previous 2 and current 5 give 17dp. Previous 7 and current 3 give 16dp. A
                    // first row of style 1 gives 24dp.
                    top = (lastSpace && curSpace) ? ReaderUtils.dpToPxInt(15) :
                            ((data.style == 2 ||
                            (preData != null && preData.style == 2)) ?
                            ReaderUtils.dpToPxInt(17) :
                            ((preData != null && preData.style == 7) ?
                            ReaderUtils.dpToPxInt(16) : ReaderUtils.dpToPxInt(24)));
                    break;
                }
                default:
                    // Styles outside 1 to 6 always get a fixed 10dp, whatever comes before them.
                    top = ReaderUtils.dpToPxInt(10);
                    break;
            }
            outRect.top = top;
            outRect.bottom = bottom;
        }
    }
}

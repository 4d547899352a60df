/*
 * Hosts three alternative pay panels for a chapter: a ChapterBuyPanel, a ChapterPayPanel held as a
 * BasePayHolder, and a PayPanelView. Each is built on its own page_style child when inflation
 * finishes. bindData reads the chapter's response to choose the one panel that gets the chapter
 * info, and it binds the other two with null. Most public methods send the same call to all three
 * panels, skipping any that are null. setParagraph dereferences all three directly, so it needs
 * onFinishInflate to have run first.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tormelin.analytics.CompleteCallback;
import com.tormelin.beandata.response.Action_20018_Response;
import com.tormelin.beandata.response.HalfScreenInfo;
import com.tormelin.beandata.response.HalfScreenItem;
import com.tormelin.beandata.response.Response_20002_AmountNotEnough;
import com.tormelin.beandata.response.SpeedDescriptionInfo;
import com.tormelin.beandata.response.WholeBookBuy;
import com.tormelin.bookread.R;
import com.tormelin.content.response.BuyResponse;

public class PayParaView extends FrameLayout implements CompleteCallback {

    public PayParaView(@NonNull Context context) {
        super(context);
    }

    public PayParaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayParaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PayParaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * These stay null until onFinishInflate, which is why most methods check them.
     */
    BasePayHolder payHolder;
    PayPanelView payPanelView;
    ChapterBuyPanel chapterBuyPanel;

    /**
     * The user's balance as the pay response reports it.
     */
    public static class BalanceInfo {
        public int money;
        public int giftMoney;
        public int userGroup;
        public boolean isMoneyEnough;
        public boolean showUserBalance;
    }

    /**
     * What the half-screen pay panel shows, copied from a 20018 or a buy response.
     */
    public static class PayInfo extends BalanceInfo {
        public SpeedDescriptionInfo speedDescriptionNew;
        public HalfScreenItem halfScreenItem;
        public WholeBookBuy wholeBookBuyInfo;
    }

    public static class PayParaInfo extends BalanceInfo {
        public int type;
        public boolean flag;

        public HalfScreenInfo halfScreenInfo;
        public WholeBookBuy wholeBookBuy;
        public SpeedDescriptionInfo speedDescriptionInfo;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain the page_style_1, page_style_2 and page_style_d children, one
        // for each panel.
        payHolder = new ChapterPayPanel(findViewById(R.id.page_style_1));
        payPanelView = new PayPanelView(findViewById(R.id.page_style_2));
        chapterBuyPanel = new ChapterBuyPanel(findViewById(R.id.page_style_d));
    }

    private void resetPanels() {
        // A reset keeps this view visible and unbinds every panel by binding null.
        setVisibility(VISIBLE);
        if (chapterBuyPanel != null) {
            chapterBuyPanel.bind(null);
        }
        if (payHolder != null) {
            payHolder.bind(null);
        }
        if (payPanelView != null) {
            payPanelView.bind(null);
        }
    }

    public boolean isAnyLoading() {
        boolean result = false;
        // Only visible panels count. Each result is ORed in, so one visible panel reporting
        // loading-disabled makes the whole answer true.
        if(chapterBuyPanel != null && chapterBuyPanel.isVisible()) {
            result |= chapterBuyPanel.isLoadingDisabled();
        }
        if(payHolder != null && payHolder.isVisible()) {
            result |= payHolder.isLoadingDisabled();
        }
        if(payPanelView != null && payPanelView.isVisible()) {
            result |= payPanelView.isLoadingDisabled();
        }
        return result;
    }

    public void setParagraph(PayParaParagraph txtParagraph) {
        // There are no null checks here, so this relies on inflation having finished.
        this.chapterBuyPanel.setPayInfoParagraph(txtParagraph);
        this.payHolder.setPayInfoParagraph(txtParagraph);
        this.payPanelView.setPayInfoParagraph(txtParagraph);
    }

    public void bindParent(ViewGroup parent) {
        if (chapterBuyPanel != null) {
            chapterBuyPanel.bindParent(parent);
        }

        if (payHolder != null) {
            payHolder.bindParent(parent);
        }

        if (payPanelView != null) {
            payPanelView.bindParent(parent);
        }
    }

    public void bindData(BookChapterInfo bookChapterInfo) {
        // A missing chapter or one with a limit unlock takes the reset path: the view stays
        // visible and all panels are cleared.
        if(bookChapterInfo == null || bookChapterInfo.getLimitUnlock() != null) {
            resetPanels();
            return;
        }

        setVisibility(VISIBLE);

        Response_20002_AmountNotEnough response2002;
        int type;
        Object response = bookChapterInfo.response;
        // Both 20018 and buy responses supply the amount-not-enough block and a uiType. Any other
        // response falls back to type 1 with no block, which routes the chapter to payPanelView.
        if (response instanceof Action_20018_Response) {
            Action_20018_Response actionApplyAudioResponse = (Action_20018_Response) response;
            response2002 = actionApplyAudioResponse.forAmountNotEnough;
            type = actionApplyAudioResponse.uiType;
        } else if (response instanceof BuyResponse) {
            BuyResponse buyResponse = (BuyResponse) response;
            response2002 = buyResponse.forAmountNotEnough;
            type = buyResponse.uiType;
        } else {
            response2002 = null;

            type = 1;
        }

        // pageStyle falls back to 0 when either the block or its newShopScreen is missing.
        int pageStyle = response2002 != null && response2002.newShopScreen != null ? response2002.newShopScreen.pageStyle : 0;

        // Routing example: type 0 with pageStyle 2 goes to chapterBuyPanel. Type 0 with any other
        // pageStyle, including the 0 fallback, goes to payHolder. Type 1 goes to payPanelView. Any
        // other type leaves all three bound to null.
        if (chapterBuyPanel != null) {
            chapterBuyPanel.bind(type == 0 && pageStyle == 2 ? bookChapterInfo : null);
        }

        if (payHolder != null) {
            payHolder.bind(type == 0 && pageStyle != 2 ? bookChapterInfo : null);
        }

        if (payPanelView != null) {
            payPanelView.bind(type == 1 ? bookChapterInfo : null);
        }
    }

    public void hideAll() {
        if (chapterBuyPanel != null) {
            chapterBuyPanel.hide();
        }
        if (payHolder != null) {
            payHolder.hide();
        }
        if (payPanelView != null) {
            payPanelView.hide();
        }
    }

    /**
     * 刷新下样式
     */
    public void refreshTheme() {

        if (payHolder != null) {
            payHolder.refreshTheme();
        }

        if (payPanelView != null) {
            payPanelView.refreshTheme();
        }

        if (chapterBuyPanel != null) {
            chapterBuyPanel.refreshTheme();
        }
    }

    public boolean hideGapIfCoinPackShown() {
        // Only the chapter buy panel takes part here, and the answer is false when it is missing.
        return chapterBuyPanel != null
                ? chapterBuyPanel.hideGapIfCoinPackShown()
                : false;
    }

    @Override
    public void onComplete2() {
        if (chapterBuyPanel != null) {
            chapterBuyPanel.onComplete2();
        }
        if (payPanelView != null) {
            payPanelView.onComplete2();
        }

        if (payHolder != null) {
            payHolder.onComplete2();
        }

    }
}

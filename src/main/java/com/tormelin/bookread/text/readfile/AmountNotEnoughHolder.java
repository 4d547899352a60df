/*
 * Shows a payment block made of a horizontal strip of payment tabs, a main charge button, two tip
 * texts and a vertical list of footer links. onInflated wires the views once the stub inflates.
 * onBind fills them first from the response's own charge fields and then from the selected tab's
 * payment info. bindParent loads the tabs, restores the selected tab and resizes the gaps between
 * tabs. The type of the last clicked tab is kept in shared preferences so that a later bind
 * selects the same tab. Clicks go out through PayListener, and onFinished is raised after gap
 * changes, tab-strip scroll state changes and some tab clicks.
 */
package com.tormelin.bookread.text.readfile;

import app.preferences.PrefsHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.response.Response_20002_AmountNotEnough;
import com.tormelin.beandata.response.Response_20002_Tab;
import com.tormelin.beandata.response.Response_20002_ThirdPayment;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.common.view.MeasureHelper;
import com.tormelin.common.view.RecyclerViewUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AmountNotEnoughHolder extends BasePayHolder<Response_20002_AmountNotEnough> {
    /**
     * Shared preferences file and key that store the type of the last clicked tab;
     * readSavedTabType returns 0 when nothing is stored.
     */
    public final static String PREF_NAME = "pay_preference";
    public final static String KEY_TAB_TYPE = "pay_tab_type";

    /**
     * The adapters, decorator and views below are assigned in onInflated and stay null until the
     * stub inflates.
     */
    FootLinkAdapter footLinkAdapter;
    PayTabAdapter tabAdapter;
    HGapItemDecorator gapDecorator;

    TextView goToGpView;
    TextView moreOptionsView;
    TextView chargeTipView;
    TextView chargeTip2View;

    RecyclerView channelsList;
    RecyclerView footLinksList;


    /**
     * Taken from the ViewStub at construction; applyStyle uses it to build the background of the
     * second tip.
     */
    private Context context;
    private PayListener listener;

    public AmountNotEnoughHolder(ViewStub view, PayListener listener) {
        super(view);
        this.context = view.getContext();
        this.listener = listener;
    }

    /**
     * Pushes one set of payment fields into the views, and a null argument leaves every view as it
     * was. The lists and tips are shown or hidden on each call. The button text is replaced only
     * when chargeDesc is non-blank, so a later call with a blank chargeDesc keeps the earlier
     * text.
     */
    private void applyPayment(Response_20002_ThirdPayment thirdPayment) {
        if (thirdPayment == null)
            return;

        ArrayList<Response_20002_AmountNotEnough.Response_20002_FootLink> footLinks = thirdPayment.footLinks;

        boolean hasFootLinks = footLinks != null && footLinks.size() > 0;
        footLinksList.setVisibility(hasFootLinks ? View.VISIBLE : View.GONE);
        // When the list is hidden, the adapter keeps its previous links; they are not cleared.
        if (hasFootLinks) {
            footLinkAdapter.setDataArray(footLinks);
        }

        String chargeTip = thirdPayment.chargeTip;
        boolean isChargeTipBlank = StringUtils.isBlank(chargeTip);
        chargeTipView.setVisibility(isChargeTipBlank ? View.GONE : View.VISIBLE);
        if (!isChargeTipBlank) {
            chargeTipView.setText(chargeTip);
        }

        String chargeTip2 = thirdPayment.chargeTip2;
        boolean isChargeTip2Blank = StringUtils.isBlank(chargeTip2);
        chargeTip2View.setVisibility(isChargeTip2Blank ? View.GONE : View.VISIBLE);
        if (!isChargeTip2Blank) {
            chargeTip2View.setText(chargeTip2);
        }

        if (!StringUtils.isBlank(thirdPayment.chargeDesc)) {
            // For example, chargeDesc "A" with charageMoneyTip "B" gives "AB", and a blank tip
            // gives just "A".
            goToGpView.setText(thirdPayment.chargeDesc + (StringUtils.isBlank(thirdPayment.charageMoneyTip) ? "" : thirdPayment.charageMoneyTip));
        }
        // The tag is always overwritten, even with null, and a null tag makes the button's click
        // handler do nothing.
        goToGpView.setTag(R.id.style_click_wrap_data, thirdPayment.chargeUrl);
    }

    /**
     * Returns the tab whose type matches the saved type, or the first tab when none matches, and
     * null when there is no data or no tabs. For example, a saved type of 2 with tab types [1, 2]
     * picks the second tab, while a saved type of 5 picks the first.
     */
    private Response_20002_Tab selectedTab() {
        Response_20002_AmountNotEnough data = this.data;
        if (data == null || data.chargeTabInfo == null || data.chargeTabInfo.size() == 0) {
            return null;
        }

        int lastIndex = readSavedTabType();
        Response_20002_Tab retValue = data.chargeTabInfo.get(0);
        for (Response_20002_Tab element : data.chargeTabInfo) {
            if (element.type == lastIndex) {
                retValue = element;
                break;
            }
        }
        return retValue;
    }

    private int readSavedTabType() {
        return PrefsHolder.instance.openSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_TAB_TYPE, 0);
    }

    private void saveTabType(int type) {
        // SharedPreferences.apply() updates the in-memory value at once and writes it to disk
        // asynchronously.
        PrefsHolder.instance.openSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_TAB_TYPE, type).apply();
    }

    /**
     * Reapplies theme-dependent styling: a 7dp top-corner background on the second tip, then an
     * item refresh of both lists. It runs after inflation and on every theme refresh.
     */
    private void applyStyle() {
        int radius = MiscUtils.dpToPixelInt(7.0F);

        Drawable drawable = RechargeItemUtil.createRedTopCornerBackground(context, radius);
        ViewCompat.setBackground(chargeTip2View, drawable);

        RecyclerViewUtils.refreshItems(footLinksList);
        RecyclerViewUtils.refreshItems(channelsList);
    }

    @Override
    protected void onBind(View view, Response_20002_AmountNotEnough data) {
        // The response's own charge fields are copied into a payment object so that one
        // applyPayment path serves both the base response and each tab.
        Response_20002_ThirdPayment thirdPayment = null;
        if (data != null) {
            thirdPayment = new Response_20002_ThirdPayment();
            thirdPayment.charageMoneyTip = data.charageMoneyTip;
            thirdPayment.chargeUrl = data.chargeUrl;
            thirdPayment.chargeDesc = data.chargeDesc;
            thirdPayment.chargeTip = data.chargeTip;
            thirdPayment.chargeTip2 = data.chargeTip2;
            thirdPayment.footLinks = data.footLinks;
        }
        applyPayment(thirdPayment);

        List<Response_20002_Tab> tabList = data.chargeTabInfo;
        boolean hasTabs = tabList != null && tabList.size() > 0;
        channelsList.setVisibility(hasTabs ? View.VISIBLE : View.GONE);

        // The selected tab's payment info is applied second, so its fields replace those just
        // shown from the response. The exception is a blank tab chargeDesc, which keeps the
        // response's button text.
        if (hasTabs) {
            Response_20002_Tab tab = selectedTab();
            if (tab != null) {
                applyPayment(tab.thirdPaymentInfo);
            }
        }
    }

    /**
     * Reruns bindParent, which never reads its parent argument, so null is passed.
     */
    public void reload() {
        bindParent(null);
    }

    @Override
    protected boolean hasData(Response_20002_AmountNotEnough data) {
        // hasData is false whenever newShopScreen is set, even if everything else is present.
        return data != null && data.newShopScreen == null;
    }

    @Override
    protected void onInflated(View view) {
        Context context = view.getContext();

        goToGpView = view.findViewById(R.id.goToGp);
        goToGpView.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The click proceeds only when ClickUtils.canClick allows it for this view's hash
                // code and the 1000 argument; the URL comes from the tag that applyPayment set.
                if (ClickUtils.canClick(v.hashCode(), 1000)) {
                    Object target = v.getTag(R.id.style_click_wrap_data);
                    if (target != null) {
                        String linkUrl = target.toString();
                        listener.onLinkClick(linkUrl);
                    }
                }

                // Reports the click to Sensors Analytics auto-tracking, whether or not the click
                // was handled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        chargeTipView = view.findViewById(R.id.charge_tip);
        chargeTip2View = view.findViewById(R.id.charge_tip_2);
        footLinksList = view.findViewById(R.id.foot_links);
        footLinkAdapter = new FootLinkAdapter(context);
        footLinkAdapter.setItemClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The tag is cast to a foot link, and a missing tag does nothing.
                Response_20002_AmountNotEnough.Response_20002_FootLink linkInfo = (Response_20002_AmountNotEnough.Response_20002_FootLink) v.getTag(R.id.style_click_wrap_data);
                if (linkInfo != null) {
                    listener.onLinkClick(linkInfo.linkUrl);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        footLinksList.setAdapter(footLinkAdapter);
        // Default layout params get MATCH_PARENT width, so link rows without their own params span
        // the full list.
        footLinksList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                RecyclerView.LayoutParams lp = super.generateDefaultLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                return lp;
            }
        });

        channelsList = view.findViewById(R.id.pay_channels);
        tabAdapter = new PayTabAdapter(context);
        channelsList.setAdapter(tabAdapter);
        channelsList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Every scroll state change on the tab strip notifies onFinished, not only the end of a
        // scroll.
        channelsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });

        // Kept in a field because bindParent passes it to HGapItemDecorator.adjustGap to resize
        // the spacing between tabs.
        gapDecorator = new HGapItemDecorator();
        channelsList.addItemDecoration(gapDecorator);
        tabAdapter.setItemClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                Response_20002_Tab tab = (Response_20002_Tab) v.getTag(R.id.style_click_wrap_data);
                if (tab != null) {
                    // The type is saved before the change check, so clicking the current tab again
                    // still rewrites the preference.
                    saveTabType(tab.type);

                    // The tab is compared with the adapter's selection before that selection is
                    // replaced; notifyDataSetChanged then redraws every tab with the new
                    // selection.
                    boolean isTabChanged = tabAdapter.getSelectedType() != tab.type;
                    tabAdapter.setSelectedType(tab.type);
                    tabAdapter.notifyDataSetChanged();

                    applyPayment(tab.thirdPaymentInfo);

                    View content = AmountNotEnoughHolder.this.view;
                    // onFinished is raised when the tab changed. It is also raised when the tab is
                    // unchanged but MeasureHelper.measureHeight at the current width equals the
                    // current height. An unchanged tab whose measured height differs raises
                    // nothing.
                    if ((isTabChanged || MeasureHelper.measureHeight(content, content.getWidth()) == content.getHeight())
                            && listener != null) {
                        listener.onFinished();
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        moreOptionsView = view.findViewById(R.id.options);
        // The string resource is parsed as HTML, so markup in it renders as styled text.
        moreOptionsView.setText(Html.fromHtml(context.getString(R.string.more_recharge_options)));
        moreOptionsView.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (ClickUtils.canClick(v.hashCode(), 1000)) {
                    if (listener != null) {
                        // The target URL is requested from the listener at click time instead of
                        // being stored on the view.
                        listener.onLinkClick(listener.getMoreUrl());
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        applyStyle();
    }

    @Override
    public void onThemeRefresh() {
        // Before inflation there are no views to restyle.
        if (view == null)
            return;

        applyStyle();
    }

    @Override
    public void bindParent(ViewGroup parent) {
        // Does nothing while the holder is not visible, so tabs are loaded only into a shown
        // block.
        if (!isVisible())
            return;

        Response_20002_AmountNotEnough data = this.data;
        tabAdapter.setDataArray(data.chargeTabInfo);

        Response_20002_Tab currentTab = selectedTab();
        if (currentTab != null) {
            // With at least one tab, selectedTab falls back to the first tab, so the adapter
            // always receives a selection here.
            tabAdapter.setSelectedType(currentTab.type);
        }

        int clientWidth = view.getWidth();
        // A view that is not yet laid out reports width 0, and the page width is used instead. For
        // example, a 1080 px width with 40 px padding on each side leaves 1000 px for adjustGap.
        clientWidth = clientWidth == 0 ? PageTurnHelper.getPageWidth() : clientWidth;
        int width = clientWidth - view.getPaddingLeft() - view.getPaddingRight();

        // A true result from adjustGap triggers onFinished.
        boolean isReChange = HGapItemDecorator.adjustGap(channelsList, gapDecorator, width);
        if (isReChange) {
            listener.onFinished();
        }
    }

    /**
     * Callbacks the holder needs from its host: link clicks from the button, footer links and
     * more-options text; the more-options URL; and the inherited onFinished.
     */
    public interface PayListener extends PageContentView.ViewStateListener {
        void onLinkClick(String url);

        String getMoreUrl();
    }
}

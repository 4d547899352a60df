/*
 * Shows the auto-pay tip block. bindTip shows or hides the root view from a boolean resource. When
 * shown, it renders the tip string as HTML with tappable links passed to an action executor, and
 * wires three underlined labels to open agreement pages in a browser. It then asks once for
 * subscription state. applyResponse handles the answer: when the shop switch is on, it appends a
 * second sentence whose bracketed part links to the cancel page. The requested flag is set by both
 * loadResponse and applyResponse, so after either has run no further query is sent for this
 * instance.
 */
package com.tormelin.reader.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.readend.Response_3728;
import com.tormelin.commonlib.common.ActivityHostWrapper;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.commonlib.view.ExternalLinkSpan;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.reader.R;
import com.tormelin.reader.orders.SubscribeManager;
import com.tormelin.reader.utils.HtmlUtils;
import com.tormelin.reader.webview.BrowserLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

import app.util.strings.StringUtils;
import view.util.ViewUtils;
import app.callback.ResultCallback;

public class PayTipView {
    /**
     * Link colour for both the rendered tip links and the appended cancel link.
     */
    int errorColor = Color.parseColor("#ff2122");
    private TextView firstLinkView, secondLinkView, thirdLinkView;
    private final TextView tipText;
    private View rootView;

    /**
     * Goes true before the query is sent and again when a response is applied, so repeated bindTip
     * calls issue at most one subscription query.
     */
    private boolean requested = false;

    public PayTipView(View layout) {
        firstLinkView = (TextView) layout.findViewById(R.id.pay_tip_link_1);
        secondLinkView = (TextView) layout.findViewById(R.id.pay_tip_link_2);
        thirdLinkView = (TextView) layout.findViewById(R.id.pay_tip_link_3);
        tipText = (TextView) layout.findViewById(R.id.pay_tip_text);
        rootView = layout;
    }

    /**
     * Reports the channel's position id as an element event: true when the cancel entry is
     * appended, false when its link is tapped. Does nothing without a root view.
     */
    private void trackExpose(boolean expose, AnalyticsConstants.ChannelInfo channelInfo) {
        if (rootView == null)
            return;

        ReadElementAnalytics.reportElementEvent(rootView.getContext(), channelInfo.positionId, null, null, null, expose);
    }

    private void loadResponse() {
        if (requested)
            return;

        requested = true;

        // The callback holds this view only weakly, so a pending query does not keep the view and
        // its TextViews alive; if the view has been collected, the response is dropped.
        WeakReference<PayTipView> ref = new WeakReference<>(this);

        SubscribeManager.querySubscribe(new ResultCallback<Response_3728>() {
            @Override
            public void onResult(@Nullable Response_3728 response) {
                PayTipView payTipView = ref.get();
                if (payTipView != null) {
                    payTipView.applyResponse(response);
                }
            }
        });
    }

    public void bindTip(final Context context) {
        boolean isShowTip = ResourceUtil.getBoolean(R.bool.pay_auto_tip);

        // When the resource flag is false, the block stays GONE and nothing below runs, so no
        // query is sent either.
        rootView.setVisibility(isShowTip ? View.VISIBLE : View.GONE);

        if (isShowTip) {
            String text = context.getString(R.string.pay_auto_tip);
            // Newlines become <br> first, bold is swapped for a dark font colour, then runs of two
            // or more breaks collapse to one; for example "<br> <BR>" becomes "<br>".
            text = HtmlUtils.replaceNewlinesWithBr(text)
                    .replace("<b>", "<font color='#333333'>").replace("</b>", "</font>")
                    .replaceAll("(<[b|B][r|R]>\\s*){2,}", "<br>");

            com.tormelin.commonlib.view.HtmlLinkHelper.setLinkedTextWithMovement(context, tipText, text, new ExternalLinkSpan.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url, View view) {
                    // Link actions need an Activity host; if the context does not resolve to one,
                    // the tap is ignored.
                    Activity activity = ActivityUtils.getActivity(context);
                    if (activity != null) {
                        NdActionExecutor.create(new ActivityHostWrapper(activity)).execute(url);
                    }
                }
            }, 0, errorColor, LinkMovementMethod.getInstance());

            // setFlags sets the whole flag mask rather than adding to it.
            firstLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            secondLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            thirdLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            firstLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Each label builds base URL + "?client_proid=" + product + "&mt=4". This
                    // assumes the base URL carries no query string of its own.
                    BrowserLauncher.open(v.getContext(), AppConfig.userProtocolUrl + "?client_proid=" + AppConfig.productX + "&mt=" + 4);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            secondLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    BrowserLauncher.open(v.getContext(), AppConfig.privacyUrl + "?client_proid=" + AppConfig.productX + "&mt=" + 4);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            thirdLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    BrowserLauncher.open(v.getContext(), AppConfig.autoTipAgreement + "?client_proid=" + AppConfig.productX + "&mt=" + 4);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Runs after the tip text is set, because applyResponse appends to tipText's current
            // text and returns early if it is empty.
            loadResponse();
        }
    }

    /**
     * Public, so callers can apply data they already hold; it marks requested so a later bindTip
     * will not query again. Text changes only when shopSwitch is 1, cancelLink and the second tip
     * string are non-empty, and the tip already has text.
     */
    public void applyResponse(Response_3728 data) {
        requested = true;
        if (data != null) {
            if (data.shopSwitch == 1) {
                String link = data.cancelLink;

                if (StringUtils.isEmpty(link))
                    return;

                String source = ResourceUtils.getString(R.string.pay_auto_tip_2);

                if (StringUtils.isEmpty(link) || StringUtils.isEmpty(source))
                    return;

                final Context context = tipText.getContext();
                CharSequence tip = tipText.getText();

                // Nothing to append to until bindTip has filled the tip.
                if (TextUtils.isEmpty(tip))
                    return;

                SpannableStringBuilder ssb = new SpannableStringBuilder(tip);

                // Every bracket pair becomes an anchor to the cancel link; for example "Manage
                // [here]" with link L becomes "Manage <a href="L">here</a>".
                source = source.replace("[", "<a href=\"" + link + "\">").replace("]", "</a>");

                // The exposure event fires each time the cancel entry is appended.
                trackExpose(true, AnalyticsConstants.SUBSCRIPTION_MANAGE_ENTRY);
                SpannableStringBuilder appendTip = com.tormelin.commonlib.view.HtmlLinkHelper.linkifyColored(context, source, new ExternalLinkSpan.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(String url, View view) {
                        // The click event is reported only when the tapped view resolves to an
                        // Activity and the URL is opened.
                        if (ViewUtils.findActivity(view) != null) {
                            UrlActionDispatcher.openViewUrl(view, url);
                            trackExpose(false, AnalyticsConstants.SUBSCRIPTION_MANAGE_ENTRY);
                        }
                    }
                }, errorColor);

                // shift the appended link spans behind the existing tip text
                int len = appendTip.length();
                // appendTip's spans are positioned from 0; for example, with a 40-character tip
                // each span gets start offset 40, which is where the appended text begins inside
                // ssb.
                for (ExternalLinkSpan span : appendTip.getSpans(0, len, ExternalLinkSpan.class)) {
                    if (span != null) {
                        span.setStartOffset(tip.length());
                    }
                }

                ssb.append(appendTip);

                tipText.setText(ssb);
            }
        }
    }
}

/*
 * Shows a native ad inside the reader's page flow, as a page insert when getStart() is zero or
 * below and as a chapter-end ad otherwise. The constructor takes the ad warehouse from the context
 * when the context provides one, and attachTo then posts loadAdIfReady. That call binds a cached
 * page-insert ad if one exists; otherwise it requests the candidates in adList one at a time,
 * moving to the next one whenever a load fails. A loaded ad goes through bindAdView into
 * adContainer, and its exposure callback runs showFallback, which reveals the remove-ad panel and
 * restyles the background. onRecycle cancels any pending request, releases the bound ad and
 * empties the container.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.util.strings.StringUtils;

import com.tormelin.ActivityUtils;
import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdLoadListener;
import com.tormelin.advertise.AdTemplate;
import com.tormelin.advertise.AdvertiseContainerHost;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.NativeAdAssets;
import com.tormelin.advertise.view.AdvertiseWarehouse;
import com.tormelin.advertise.view.AdvertiseWarehouseProvider;
import com.tormelin.analytics.AdAnalytics;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.view.ViewUtils;
import com.tormelin.bookread.databinding.LayoutReadNativeAdBinding;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.advertise.ChangduNormalAdvertiseAdapter;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.bookread.text.textpanel.TextPanelInsets;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.content.response.DelAdInfo;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.UiTasks;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdvertiseParagraph extends PageContentView<FrameLayout> {

    /**
     * Holds the ad views. onRecycle sets it to null, and from then on loadAds and loadAdIfReady
     * return early.
     */
    private FrameLayout adContainer;
    private TextView removeAdView;
    private View removeAdPanel;

    private ImageView defaultBg;

    /**
     * Set by showFallback and cleared by bindData. refreshStyle uses it to pick the background
     * colour.
     */
    private boolean adShown = false;

    /**
     * Orientation of the last page-insert item loaded. A change triggers re-padding and refresh.
     */
    private boolean vertical = false;

    private FrameLayout spareContainer;

    AdvertiseWarehouse adLoader;
    /**
     * Only the most recent request is kept here, so onRecycle can cancel just that one.
     */
    AdvertiseWarehouse.LoadRequest adRequest;
    /**
     * Set in attachTo and cleared in onRecycle. The listener callbacks drop their results when it
     * is false.
     */
    private boolean attached = false;

    /**
     * Stored even when null, so onRecycle releases whatever ad was last bound.
     */
    private AdTemplate adResult;

    /**
     * position is the ad point id passed to the adapter and to analytics. delAdInfo controls the
     * remove-ad panel. adList is the ordered list of candidates tried during loading.
     */
    public static class ParagraphData {
        public int position;
        public DelAdInfo delAdInfo;
        public List<AdvertiseHelper.AdvertiseItem> adList;
    }

    private ParagraphData paraData;

    /**
     * When the context is not an AdvertiseWarehouseProvider, adLoader stays null and this
     * paragraph never requests ads.
     */
    public AdvertiseParagraph(Context context, StringBuffer data, ParagraphData paraData, BaseTypesetter ts) {
        super(context, data, ts.getWidth());
        this.paraData = paraData;

        adLoader = null;
        if (context instanceof AdvertiseWarehouseProvider) {
            adLoader = ((AdvertiseWarehouseProvider) context).getWarehouse();
        }

        adContainer = view.findViewById(R.id.ad_container);
        defaultBg = view.findViewById(R.id.default_bg);
        resetBackground();

        removeAdView = view.findViewById(R.id.remove_ad);
        removeAdPanel = view.findViewById(R.id.panel_remove_ad);
        // Gives the remove-ad panel a rounded 3dp background of black at 65% alpha.
        ViewCompat.setBackground(removeAdPanel, DrawableUtils.createRoundRect(removeAdPanel.getContext(), ColorUtils.withAlpha(Color.BLACK, 0.65f), ReaderUtils.dpToPxInt(3)));
        View arrow = view.findViewById(R.id.arrow);
        ((ImageView) arrow).setImageDrawable(ResourceUtil.getTintedDrawable(Color.WHITE, R.drawable.user_more_info_arrow));
    }

    /**
     * Requests only advertises[index]. If the index is out of range, the fallback chain ends: with
     * two candidates, a failure at index 1 calls loadAds(..., 2), which returns at once.
     */
    private void loadAds(List<AdvertiseHelper.AdvertiseItem> advertises, int index) {
        if (!attached || adContainer == null || adLoader == null || index < 0 || index >= advertises.size())
            return;

        AdvertiseHelper.AdvertiseItem item = advertises.get(index);

        boolean isPageInsert = isPageInsert();
        // For page inserts, an item whose enabled flag differs from the current orientation
        // re-pads the view and refreshes it before the request goes out.
        if (isPageInsert && item.enabled != vertical) {
            setVertical(item.enabled);
            refresh();
        }

        Bundle extras = new Bundle();
        extras.putString("KEY_SOURCE", "Core1");
        extras.putBoolean("KEY_IS_VERTICAL", item.enabled);
        // The same label is passed with the request and used when an error is reported.
        String position = isPageInsert ? "pageInsertLoad" : "chapterEndNativeAdLoad";
        extras.putString("position", position);

        List<AdvertiseHelper.AdvertiseItem> requested = new ArrayList<>();
        requested.add(item);

        WeakReference<AdvertiseParagraph> advertiseParagraphWeakReference = new WeakReference<>(this);
        adRequest = adLoader.enqueueRequest(requested, extras, new AdLoadListener<AdTemplate>() {

            @Override
            public void onAdError(AdvertiseError error) {
                AdvertiseParagraph pThis = advertiseParagraphWeakReference.get();
                // A result that arrives after the referent is gone or the paragraph has been
                // recycled is ignored.
                if (pThis == null || !isAttached(pThis)) {
                    return;
                }

                AnalyticsFacade.reportAdvertiseError(error, position);
                // try the next advertise
                loadAdAt(pThis, advertises, index + 1);
            }

            @Override
            public void onAdLoaded(AdItem adItem) {
                AdLoadListener.super.onAdLoaded(adItem);
            }

            @Override
            public void onEvent(String event, Bundle eventData) {
                AdLoadListener.super.onEvent(event, eventData);
            }

            @Override
            public void onAdLoad(AdTemplate advertiseViewResult) {
                AdvertiseParagraph pThis = advertiseParagraphWeakReference.get();
                if (pThis == null || !isAttached(pThis))
                    return;

                bindAdResult(pThis, advertiseViewResult);
            }
        });

    }

    /**
     * Applies the same horizontal insets as bindData, with zero vertical padding.
     */
    private void setVertical(boolean enable) {
        this.vertical = enable;
        view.setPadding(TextPanelInsets.paddingTop, 0, TextPanelInsets.paddingRight, 0);
    }

    private void resetBackground() {
        updateBackground(false);
    }

    /**
     * In night mode the colour is white at 45% alpha whether or not an ad is shown. In day mode it
     * is solid grey once an ad is shown and white at 20% alpha before that (-1 is opaque white).
     */
    private void updateBackground(boolean hasContent) {
        int color;
        if (ReadSettings.getInstance().isNightMode()) {
            color = ColorUtils.withAlpha(-1, 0.45f);
        } else {
            if (hasContent) {
                color = Color.parseColor("#8C8C8D");
            } else {
                color = ColorUtils.withAlpha(-1, 0.2f);
            }

        }
        ViewCompat.setBackground(defaultBg, DrawableUtils.createRoundRect(defaultBg.getContext(), color, ReaderUtils.dpToPxInt(4)));
    }

    /**
     * The static accessors let the anonymous listeners reach the paragraph they resolved from a
     * weak reference.
     */
    static FrameLayout getAdContainer(AdvertiseParagraph pThis) {
        return pThis.adContainer;
    }

    static ParagraphData getParaData(AdvertiseParagraph pThis) {
        return pThis.paraData;
    }

    static boolean isAttached(AdvertiseParagraph pThis) {
        return pThis.attached;
    }

    static TextView getRemoveAdView(AdvertiseParagraph pThis) {
        return pThis.removeAdView;
    }

    static NativeAdAssets getAdViewHolder(AdvertiseParagraph pThis) {
        return pThis.createAdViewHolder();
    }

    static void handleExposure(AdvertiseParagraph pThis) {
        pThis.showFallback();
    }

    static void bindAdResult(AdvertiseParagraph pThis, AdTemplate result) {
        pThis.bindAdView(result);
    }

    static void loadAdAt(AdvertiseParagraph pThis, List advertises, int i) {
        pThis.loadAds(advertises, i);
    }

    /**
     * Inflates a fresh binding on every call and maps its views to the asset slots the ad fills.
     * The call-to-action background depends on whether the activity state check for the content
     * view passes.
     */
    private NativeAdAssets createAdViewHolder() {
        View contentView = getView();
        boolean ready = com.tormelin.frame.activity.ActivityUtils.checkViewActivityState(contentView);
        Context context = contentView.getContext();

        final LayoutReadNativeAdBinding binding = LayoutReadNativeAdBinding.inflate(LayoutInflater.from(context));
        binding.cta.setBackground(ViewUtils.createButtonBackground(context, ready, AndroidUtils.dipToPx(33)));

        binding.adNotificationView.setBackground(DrawableUtils.createRoundRectWithStroke(context, 0, Color.parseColor("#FFFD3993"), AndroidUtils.dipToPx(0.5f), AndroidUtils.dipToPx(3)));

        return new NativeAdAssets() {
            @Override
            public TextView getHeadlineView() {
                return binding.primary;
            }

            @Override
            public ViewGroup getMediaView() {
                return binding.getRoot();
            }

            @Override
            public TextView getBodyView() {
                return binding.cta;
            }

            @Override
            public TextView getCallToActionView() {
                return binding.body;
            }

            @Override
            public TextView getPriceView() {
                return binding.secondary;
            }

            @Override
            public ImageView getIconView() {
                return binding.icon;
            }

            @Override
            public ViewGroup getMediaContent() {
                return binding.mediaView;
            }

            @Override
            public ViewGroup getStarRating() {
                return binding.ratingBar;
            }
        };

    }

    private boolean isPageInsert() {
        return getStart() <= 0;
    }

    /**
     * For page inserts, a cached ad for the list is bound directly and no request is made.
     * Chapter-end ads always start a request at index 0.
     */
    private void loadAdIfReady() {
        if (!attached || adContainer == null)
            return;
        List<AdvertiseHelper.AdvertiseItem> ads = paraData.adList;
        if (adLoader == null) {
            return;
        }
        if (isPageInsert()) {
            // page insert
            AdTemplate cached = adLoader.getCachedAd(ads);
            if (cached != null) {
                bindAdView(cached);
                return;
            }
        }

        loadAds(ads, 0);
    }

    /**
     * Runs on ad exposure. The panel appears only when delAdInfo is present, isShowDelAd is set
     * and the remark is non-empty. In that case the remove-ad URL's exposure is also reported.
     */
    private void showFallback() {
        boolean hasDelAd = paraData != null && paraData.delAdInfo != null && paraData.delAdInfo.isShowDelAd && !StringUtils.isEmpty(paraData.delAdInfo.delAdRemark);
        removeAdPanel.setVisibility(hasDelAd ? View.VISIBLE : View.GONE);

        if (hasDelAd) {
            removeAdView.setText(paraData.delAdInfo.delAdRemark);
            NdAction.reportSaExpose(paraData.delAdInfo.delAdUrl);
        }

        // Removes the placeholder image and marks the ad as shown, so later style refreshes keep
        // the content colour.
        defaultBg.setImageDrawable(null);
        adShown = true;
        updateBackground(true);

        refresh();
    }

    /**
     * Sets the remove-ad panel's text and visibility, but exposure of the remove-ad link is
     * reported only later, in showFallback.
     */
    private void bindAdView(AdTemplate advertiseViewResult) {
        adResult = advertiseViewResult;
        if (advertiseViewResult == null)
            return;

        boolean hasDelAd = paraData != null && paraData.delAdInfo != null && paraData.delAdInfo.isShowDelAd && !StringUtils.isEmpty(paraData.delAdInfo.delAdRemark);
        removeAdPanel.setVisibility(hasDelAd ? View.VISIBLE : View.GONE);
        if (hasDelAd) {
            removeAdView.setText(paraData.delAdInfo.delAdRemark);
        }

        WeakReference<AdvertiseParagraph> reference = new WeakReference<>(this);

        Activity activity = ActivityUtils.getActivity(adContainer);
        int pointId = paraData.position;

        String pageInsertOrChapterEndNativeAd = isPageInsert() ? "pageInsertShow" : "chapterEndNativeAdShow";
        // The host supplies the container and a new asset holder on demand. It returns null for
        // either one once the paragraph has been collected.
        advertiseViewResult.loadAd(new AdvertiseContainerHost() {
            @Override
            public NativeAdAssets createAdvertise() {
                AdvertiseParagraph pThis = reference.get();
                if (pThis != null) {
                    return getAdViewHolder(pThis);
                }
                return null;
            }

            @Override
            public ViewGroup getContainer() {
                AdvertiseParagraph pThis = reference.get();
                if (pThis != null) {
                    return getAdContainer(pThis);
                }
                return null;
            }
        }, null, new ChangduNormalAdvertiseAdapter(activity, pointId, pageInsertOrChapterEndNativeAd) {

            @Override
            public void onADClicked(AdItem advertiseInfo) {
                super.onADClicked(advertiseInfo);
            }

            @Override
            public void onAdExposure(AdItem advertiseInfo) {
                super.onAdExposure(advertiseInfo);

                AdvertiseParagraph pThis = reference.get();
                if (pThis != null) {
                    handleExposure(pThis);
                }
            }
        });
    }

    /**
     * Page-turn mode 0 gets no offset. In other modes a 400dp ad is centred in the remaining
     * height, with at least 30dp. At a density of 2, heightRemain 1600px gives (1600-800)/2 =
     * 400px, while heightRemain 800px gives 0 and so uses the 60px minimum.
     */
    @Override
    protected int getMaxOffset(float heightRemain) {
        if (ReadSettings.getInstance().getPageTurnMode() == 0)
            return 0;

        int adHeight = ReaderUtils.dpToPxInt(400);
        return Math.max(ReaderUtils.dpToPxInt(30),
                (int) ((heightRemain - adHeight) / 2f));
    }

    @Override
    public void refreshStyle() {
        super.refreshStyle();
        // Recomputes the background so a night-mode switch takes effect.
        updateBackground(adShown);
    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        // Reports the ad position, or 0 when there is no paragraph data.
        AdAnalytics.reportAdPositionExposure(ActivityUtils.getActivity(getContentView()), paraData == null ? 0 : paraData.position);
    }

    @Override
    public void attachTo(ViewGroup container) {
        super.attachTo(container);

        // Must be set before the posted task runs, or loadAdIfReady would return without loading.
        attached = true;

        if (AndroidUtils.isDeviceCompatible()) {
            WeakReference<AdvertiseParagraph> reference = new WeakReference<>(this);
            UiTasks.postWithTimeoutForView(container, () -> {
                AdvertiseParagraph pThis = reference.get();
                if (pThis != null) {
                    pThis.loadAdIfReady();
                }
            });

        }

        removeAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click proceeds only when isRepeatedAction returns true for this view within
                // 1000ms. A blank URL does nothing. Otherwise the URL gets request_code 178 and
                // runs through the hosting BaseActivity.
                if (ReaderUtils.isRepeatedAction(v.hashCode(), 1000)) {
                    String delAdUrl = getParaData(AdvertiseParagraph.this) != null
                            && getParaData(AdvertiseParagraph.this).delAdInfo != null ? getParaData(AdvertiseParagraph.this).delAdInfo.delAdUrl : "";
                    if (!com.tormelin.bookread.lib.util.StringUtils.isBlank(delAdUrl)) {
                        String requestUrl = NdAction.addPara(delAdUrl, "request_code", 178);
                        ((BaseActivity) ActivityUtils.getActivity(getRemoveAdView(AdvertiseParagraph.this))).executeNdAction(requestUrl);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The panel stays hidden until an ad is bound or exposed.
        removeAdPanel.setVisibility(View.GONE);
    }

    /**
     * Resets the paragraph to its placeholder state and sizes the view to the panel width minus
     * both insets. For example, 1080 - 48 - 48 gives 984px, with height wrapping the content.
     */
    @Override
    void bindData(FrameLayout v) {
        adShown = false;
        defaultBg.setImageResource(R.drawable.icon_default_native_advertise);
        v.setPadding(TextPanelInsets.paddingTop, 0, TextPanelInsets.paddingRight, 0);

        int adWidth = (int) (getViewWidth() - TextPanelInsets.paddingTop - TextPanelInsets.paddingRight);
        ViewGroup.LayoutParams adp = v.getLayoutParams();
        if (null == adp) {
            v.setLayoutParams(new ViewGroup.LayoutParams(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            adp.width = adWidth;
            adp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

    }

    @Override
    FrameLayout createView(Context context) {
        return (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_chapter_advertise, null);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();

        // Cleared first, so that callbacks still in flight drop their results.
        attached = false;

        if (adRequest != null) {
            if (adLoader != null) {
                adLoader.cancelRequest(adRequest);
            }
            adRequest = null;
        }

        if (adResult != null) {
            AdvertiseHelper.releaseAd(adResult);
            adResult = null;
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }

    }

    /**
     * The copy shares the view references and the paragraph data of the original paragraph. The
     * loader is not carried over.
     */
    public AdvertiseParagraph(AdvertiseParagraph para) {
        // Since adLoader is left null, loadAds and loadAdIfReady on the copy return without
        // requesting anything.
        super(para);

        adContainer = para.adContainer;
        removeAdView = para.removeAdView;
        removeAdPanel = para.removeAdPanel;
        defaultBg = para.defaultBg;
        paraData = para.paraData;
    }
}

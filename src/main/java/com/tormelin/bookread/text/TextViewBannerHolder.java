/*
 * Shows the reader's footer banner ad in a lazily inflated view stub, driven by a BookInfo2 that
 * carries the footer ad list and position id. updateBannerForChapter derives the enabled state
 * from chapter, global and consent flags and refreshes the holder. isContentValid accepts data
 * only while enabled and with a non-empty ad list. bindContent reports the position exposure once
 * per enable change and, while no ad is held, queues a request through the host activity's
 * AdvertiseWarehouse. A loaded ad is shown in the bannerAd frame, a display error reveals the
 * default view, and a close is forwarded to the CloseListener. clearAdvertise releases the ad,
 * cancels the request and drops the warehouse.
 */
package com.tormelin.bookread.text;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.chapter.BookInfo2;

import com.tormelin.ActivityUtils;
import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdLoadListener;
import com.tormelin.advertise.AdLoadListenerDefaults;
import com.tormelin.advertise.AdTemplate;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.app.AdSourceConverter;
import com.tormelin.advertise.view.AdvertiseWarehouse;
import com.tormelin.advertise.view.AdvertiseWarehouseProvider;
import com.tormelin.analytics.AdAnalytics;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.databinding.LayoutTextViewerBannerBinding;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.advertise.ChangduNormalAdvertiseAdapter;
import com.tormelin.bookread.text.advertise.ChapterAdController;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.content.response.AdmobAdDto;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.inflate.InflateHolder;
import com.tormelin.ump.UmpHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class TextViewBannerHolder extends InflateHolder<BookInfo2> {
    LayoutTextViewerBannerBinding binding;

    @Override
    protected boolean isContentValid(BookInfo2 data) {
        // A disabled banner treats all data as invalid, whatever the ad list holds.
        if (!enabled)
            return false;

        return data != null && data.footerAdList != null && !data.footerAdList.isEmpty();
    }

    boolean enabled = true;

    /**
     * Does nothing before inflation. It applies the settings background and marks the tree as
     * light when night mode is off.
     */
    public void applyReadingTheme() {
        if (view == null)
            return;

        boolean isDarkMode = ReadSettings.getInstance().isNightMode();
        view.setBackgroundColor(ReadSettings.getInstance().getBackgroundColor());
        ThemeTagApplier.applyToTree(view, !isDarkMode);
    }

    public void updateBannerForChapter(BookChapterInfo currentBookInfo) {
        // The banner is disabled when ads are globally off, when there is no chapter, when the
        // chapter does not support banner injection, or when consent is still needed.
        boolean shouldDisable = ChapterAdController.adDisabled || currentBookInfo == null || !currentBookInfo.isSupportBannerInjectOnContent() || UmpHelper.instance.needsConsent();
        // An unchanged state returns early, so repeated per-page calls do not trigger a refresh.
        if (enabled == !shouldDisable) {
            return;
        }
        // Clearing the flag lets the next bind report the position exposure again.
        exposureReported = false;
        enabled = !shouldDisable;
        this.refresh();
    }

    @Override
    protected void onViewInflated(View view) {
        // requestAdvertise, showAdvertise, showDefaultAdvertise and clearAdvertise all do nothing
        // until this binding exists.
        binding = LayoutTextViewerBannerBinding.bind(view);
        applyReadingTheme();
    }

    AdTemplate advertiseResult;
    AdvertiseWarehouse.LoadRequest adRequest;

    private final CloseListener listener;
    private boolean exposureReported = false;

    public TextViewBannerHolder(AsyncViewStub viewStub, CloseListener listener) {
        super(viewStub);
        this.listener = listener;
        this.advertiseView=null;
        // The warehouse is taken only when the host activity implements
        // AdvertiseWarehouseProvider. Otherwise it stays null and no ad is ever requested.
        Activity hostActivity = ActivityUtils.getActivity(viewStub);
        if (hostActivity instanceof AdvertiseWarehouseProvider) {
            this.advertiseView = ((AdvertiseWarehouseProvider) hostActivity).getWarehouse();
        }
    }

    private AdvertiseWarehouse advertiseView;

    private void requestAdvertise(List<AdmobAdDto> advertiseInfoResult, int positionId) {
        if (binding == null || advertiseView == null) return;

        // Any pending request is cancelled first, so at most one load is queued at a time.
        advertiseView.cancelRequest(adRequest);
        adRequest = null;

        // The listener holds the holder only weakly, so a pending load does not keep it alive.
        WeakReference<TextViewBannerHolder> thzSelfWr = new WeakReference<>(this);
        List<AdvertiseHelper.AdvertiseItem> itemList = AdSourceConverter.fromAdmobDtos(advertiseInfoResult);

        Bundle params = new Bundle();
        params.putString("position", "readFooter");
        params.putString("AD_POSITION_ID", String.valueOf(positionId));

        adRequest = advertiseView
                .enqueueRequest(itemList, params, new AdLoadListener<AdTemplate>() {
                    @Override
                    public void onAdLoad(AdTemplate advertiseInfo) {
                        TextViewBannerHolder thisHolder = thzSelfWr.get();
                        if (thisHolder == null) {
                            return;
                        }

                        // A successful load hands the template to showAdvertise for display.
                        thisHolder.showAdvertise(advertiseInfo);
                    }

                    @Override
                    public void onAdError(AdvertiseError e) {
                        TextViewBannerHolder thisHolder = thzSelfWr.get();
                        if (thisHolder == null) {
                            return;
                        }

                        // Load errors are only reported to analytics. The default view is shown
                        // only for display errors in showAdvertise.
                        AnalyticsFacade.reportAdvertiseError(e, "readFooter");

                    }

                    @Override
                    public void onAdLoaded(AdItem adItem) {
                        AdLoadListenerDefaults.onAdLoaded(this, adItem);
                    }

                    @Override
                    public void onEvent(String event, Bundle bundle) {
                        AdLoadListenerDefaults.onEvent(this, event, bundle);
                    }

                });
    }

    private void showAdvertise(AdTemplate advertiseViewResult) {
        if (binding == null){
            // 未绑定就加载成功广告，需要对广告资源进行回收
            AdvertiseHelper.releaseAd(advertiseViewResult);
            return;
        }

        // Keeping the template stops bindContent from requesting again and lets clearAdvertise
        // release it.
        this.advertiseResult = advertiseViewResult;
        WeakReference<TextViewBannerHolder> thzSelfWr = new WeakReference<>(this);

        Bundle bundle=new Bundle();
        // The ad height is 50 dp converted to pixels and passed to the template as AD_HEIGHT.
        bundle.putInt("AD_HEIGHT", ReaderUtils.dpToPxInt(50.0F));
        FrameLayout targetView= binding.bannerAd;
        // The adapter uses the position id of the currently bound data, which may differ from the
        // id the request was made with if the data has changed since.
        ChangduNormalAdvertiseAdapter loadListener = new ChangduNormalAdvertiseAdapter(ActivityUtils.getActivity(targetView),data.footerAdPositionId,"readFooter") {
            @Override
            public void onAdClose(AdItem advertiseInfo) {
                super.onAdClose(advertiseInfo);

                TextViewBannerHolder thisHolder = thzSelfWr.get();
                if (thisHolder == null) {
                    return;
                }

                CloseListener listener = thisHolder.listener;
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onAdError(AdvertiseError error) {
                super.onAdError(error);

                TextViewBannerHolder thisHolder = thzSelfWr.get();
                if (thisHolder == null) {
                    return;
                }

                thisHolder.showDefaultAdvertise();
            }
        };
        advertiseViewResult.showAd(targetView,bundle,loadListener);
    }

    /**
     * The fallback view is revealed when the loaded ad fails to display.
     */
    private void showDefaultAdvertise() {
        if(binding == null){
            return;
        }
        binding.defaultAdvertise.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindContent(View content, BookInfo2 chaptersResponse) {
        if (chaptersResponse != null) {

            List<AdmobAdDto> advertiseInfoList = chaptersResponse.footerAdList;

            // The exposure is reported once until updateBannerForChapter changes the enabled state
            // again.
            if(!exposureReported){
                AdAnalytics.reportAdPositionExposure( ActivityUtils.getActivity(content), chaptersResponse.footerAdPositionId);
                exposureReported = true;
            }

            // A request is made only when the list is non-empty, no ad is already held, and the
            // device passes the compatibility check.
            if (advertiseInfoList != null && advertiseInfoList.size() > 0 && advertiseResult==null) {
                if (AndroidUtils.isDeviceCompatible()) {
                    requestAdvertise(advertiseInfoList, chaptersResponse.footerAdPositionId);
                }
            }


        }
    }

    /**
     * Does nothing before inflation. Because the warehouse is nulled, any later requestAdvertise
     * returns immediately, so this holder loads no further ads.
     */
    public void clearAdvertise() {
        if(binding==null){
            return;
        }

        if(advertiseResult!=null){
            AdvertiseHelper.releaseAd(advertiseResult);
            advertiseResult=null;
        }

        if(advertiseView!=null){
            advertiseView.cancelRequest(adRequest);
            adRequest=null;

            advertiseView=null;
        }

        // Removes the ad views from the frame. The default view's visibility is left unchanged.
        binding.bannerAd.removeAllViews();
    }

    public interface CloseListener {
        void onClose();
    }
}

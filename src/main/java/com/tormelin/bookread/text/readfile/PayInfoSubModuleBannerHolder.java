/*
 * Shows one banner image for a subscription module and reports clicks and exposure to the adapter
 * callback. bindData loads the image asynchronously; on success or failure the bitmap is set (null
 * on failure) and the view state listener's onFinished is called. refresh, also run once by the
 * constructor, dims the banner in night mode when day-mode handling is on.
 */
package com.tormelin.bookread.text.readfile;

import image.BitmapLoadListener;
import app.imageload.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.adapter.RecycleHolderListener;

import com.tormelin.beandata.response.SubscribeModule;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.frame.AndroidUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class PayInfoSubModuleBannerHolder extends PayInfoSubModuleAdapter.PayInfoSubModuleHolder implements View.OnClickListener {
    ImageView bannerView;
    public PayInfoSubModuleBannerHolder(View itemView, PageContentView.ViewStateListener viewUpdateListener, boolean dayModeWork,
                                        RecycleHolderListener<SubscribeModule, PayInfoSubModuleAdapter.PayInfoSubModuleHolder> callBack) {
        super(itemView, viewUpdateListener, dayModeWork, callBack);
        bannerView = (ImageView) findView(R.id.banner);
        bannerView.setOnClickListener(PayInfoSubModuleBannerHolder.this);
        refresh();
    }

    /**
     * A null bitmap clears the image. The listener's onFinished runs either way, as long as
     * bannerView exists.
     */
    private void applyBitmap(Bitmap image) {
        if (bannerView != null) {
            bannerView.setImageBitmap(image);
            if (viewUpdateListener != null) {
                viewUpdateListener.onFinished();
            }
        }
    }

    @Override
    public void bindData(SubscribeModule data, int position) {
        // The loader callback holds the holder only weakly, and returns if the holder has been
        // collected or its view is finishing.
        WeakReference<PayInfoSubModuleBannerHolder> holderRef = new WeakReference<>(this);
        // A null banner sends an empty string instead of dereferencing banner.img.
        ImageLoader.getInstance().getBitmap(itemView.getContext(), data.banner == null ? "" : data.banner.img, new BitmapLoadListener() {
            @Override
            public void onLoadFailed() {
                PayInfoSubModuleBannerHolder holder = holderRef.get();
                if (holder == null || CommonUtils.isViewFinishing(holder.bannerView)) {
                    return;
                }
                holder.applyBitmap(null);
            }

            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                PayInfoSubModuleBannerHolder holder = holderRef.get();
                if (holder == null || CommonUtils.isViewFinishing(holder.bannerView)) {
                    return;
                }
                holder.applyBitmap(bitmap);
            }
        });
    }

    /**
     * Reports exposure on layout completion without the visibility check that CoinBundleHolder
     * performs.
     */
    @Override
    public void onComplete2() {
        if (callBack != null) {
            this.callBack.onItemExposed(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Forwards the click only when isRepeatedAction returns true with 800. In both branches
        // trackViewOnClick runs exactly once.
        if (AndroidUtils.isRepeatedAction(v.getId(), 800)) {
            if (callBack != null) {
                this.callBack.onItemClick(this);
            }
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void refresh() {
        if (itemView != null) {
            Context context = itemView.getContext();
            // Skipped when dayModeWork is false, so the foreground keeps its current value. In day
            // mode the foreground is cleared; otherwise a rounded black rectangle at alpha 0.4
            // with 8dp corners covers the banner.
            if (dayModeWork) {
                boolean isDayMode = ReadSettings.getInstance().isDayMode();
                bannerView.setForeground(isDayMode ? null : DrawableUtils.createRoundRect(context, ColorUtils.withAlpha(Color.BLACK, 0.4f),
                        ReaderUtils.dpToPxInt(8.0F)));
            }
        }
    }
}

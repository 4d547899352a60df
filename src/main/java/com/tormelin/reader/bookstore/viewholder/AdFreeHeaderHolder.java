/*
 * Shows the store header strip for ad-free reading inside a lazily inflated stub. onInflated
 * creates the binding and installs the click handler, and onBind stores the latest data and
 * rearranges the layout. onBind returns early while the binding is still null. The data saved by
 * onBind is read later by the click handler, which shows a tip popup only while no ad-free count
 * is available.
 */
package com.tormelin.reader.bookstore.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;

import com.tormelin.beandata.bookstore.AdFreeListHeaderVo;
import com.tormelin.commonlib.common.ArrowMessagePopup;
import com.tormelin.commonlib.common.PopupAnchorHelper;
import com.tormelin.commonlib.common.PopupCreatorDefaults;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.commonlib.AppContext;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.inflate.InflateHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.StoreHeaderWatchAdLayoutBinding;

public class AdFreeHeaderHolder extends InflateHolder<AdFreeListHeaderVo> {
    StoreHeaderWatchAdLayoutBinding binding;

    /**
     * Shared between onBind and the click handler. A null bind hides the root but leaves the
     * previous value here.
     */
    private AdFreeListHeaderVo currentData;
    public AdFreeHeaderHolder(AsyncViewStub viewStub) {
        super(viewStub);

        init();
    }

    @Override
    protected void onInflated(@NonNull View inflatedView) {
        binding = StoreHeaderWatchAdLayoutBinding.bind(inflatedView);

        // Uppercased once at inflation with the app's locale, not on every bind.
        binding.watchAdSubTitle.setText(ResourceUtil.getString(R.string.watch_ad_sub).toUpperCase(LocaleUtil.getLocale(AppContext.applicationContext)));
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tip appears only when data is bound and hasAdFreeNum is false. The analytics
                // call below runs on every click either way.
                if (currentData != null && !currentData.hasAdFreeNum){
                    PopupAnchorHelper.showPopupAnchored(v, 0, 0, 0, true
                            , new PopupAnchorHelper.PopupWindowCreator<PopupWindow>() {
                        @Override
                        public void onPopupShown(PopupWindow popupWindow) {
                            PopupCreatorDefaults.onWindowShown(this, popupWindow);
                        }

                        @Override
                        public PopupWindow create(@NonNull Context context) {
                            ArrowMessagePopup arrowMessagePopup = new ArrowMessagePopup(context,
                                    currentData.adFreeTip);
                            return arrowMessagePopup;
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onBind(View root, AdFreeListHeaderVo data) {
        // The binding stays null until onInflated has run, so any earlier bind changes nothing.
        if (binding == null) {
            return;
        }
        if (data == null){
            binding.getRoot().setVisibility(View.GONE);
            return;
        }
        currentData = data;

        binding.getRoot().setVisibility(View.VISIBLE);
        boolean hasAdFreeNum = data.hasAdFreeNum;
        binding.getRoot().setSelected(hasAdFreeNum);

        // Constraints are copied from the current layout, edited, then applied back, so every
        // other constraint is kept.
        ConstraintSet set = new ConstraintSet();
        set.clone(binding.getRoot());

        // With a count, the title is pinned to the parent's end and the question icon is hidden.
        // Without one, the title's end constraint is released and the icon is shown.
        if (hasAdFreeNum){
            set.connect(binding.watchAdTitle.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.setVisibility(binding.watchAdAsk.getId(), View.GONE);
        } else {
            set.clear(binding.watchAdTitle.getId(), ConstraintSet.END);
            set.setVisibility(binding.watchAdAsk.getId(), View.VISIBLE);
        }

        set.applyTo(binding.getRoot());
    }

}

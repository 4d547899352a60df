/*
 * Base holder for the lazily inflated reward-ad prompt in the reader, driven by AdmobAdDto20018
 * data. The constructor reads the freeze period from remote config. showRewardAd reports a click,
 * tags the ad's action link with a placement id and runs it through NdActionExecutor. A handler
 * message reloads the current chapter. Subclasses supply the view and the countdown behaviour, and
 * share listener and freezeTime.
 */
package com.tormelin.bookread.text.readfile;

import android.os.Message;
import android.view.ViewStub;

import com.tormelin.ActivityUtils;
import com.tormelin.advertise.AdRewardInfo;
import com.tormelin.advertise.AdvertiseActionHandler;
import com.tormelin.advertise.app.AdEventReporter;
import com.tormelin.beandata.response.AdmobAdDto20018;
import com.tormelin.bookread.text.ReadBroadcastReceiver;
import com.tormelin.common.RemoteConfig;
import com.tormelin.commonlib.ndaction.NdActionExecutor;
import com.tormelin.commonlib.ndaction.NdAction;

public abstract class WatchMultiAdPartAbsHolder extends ViewStubHolder<AdmobAdDto20018> {
    public interface WatchAdListener {
        void onTick();
    }

    /**
     * Receives onTick from subclasses while the freeze countdown advances; it can be replaced
     * later through setListener.
     */
    protected WatchAdListener listener;

    /**
     * Freeze period in milliseconds, fixed at construction.
     */
    protected int freezeTime;

    public WatchMultiAdPartAbsHolder(ViewStub stub, WatchAdListener listener){
        super(stub);
        this.listener = listener;
        // The config value is scaled by 1000, so a value of 30 gives 30000 ms.
        freezeTime = RemoteConfig.getInstance().getConfig().getWatchAdFreezeTime() * 1000;
    }

    protected void showRewardAd(AdmobAdDto20018 adDto20018) {
        if (null == adDto20018) {
            return;
        }
        AdEventReporter.report(AdEventReporter.EVENT_CLICK, "screen_half_reward");
        // The placementid parameter matches the label reported just above, so click events and the
        // executed action carry the same placement.
        String ndUrl = NdAction.addPara(adDto20018.ndactionLink, "placementid", "screen_half_reward");
        // The activity is resolved from contentView, so this needs the stub to be inflated
        // already.
        NdActionExecutor.getInstance().execute(ActivityUtils.getActivity(contentView), ndUrl, new AdvertiseActionHandler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // When the handler gets message code 9088, it broadcasts a chapter reload with
                    // arguments false and 2; other codes are ignored.
                    case 9088: {
                        ReadBroadcastReceiver.sendChapterReload(false, 2);
                        break;
                    }
                }
            }

            @Override
            public void onAdReward(AdRewardInfo callbackData) {
                super.onAdReward(callbackData);
            }
        });
    }

    public void setListener(WatchAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean hasData(AdmobAdDto20018 adDto20018) {
        // Content counts as present only for a non-null ad that is marked watchable.
        return adDto20018 != null && adDto20018.watchable;
    }
}

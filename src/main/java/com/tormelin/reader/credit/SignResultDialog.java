/*
 * Shows a sign-in result dialog. bindData stores a Response_3503 and fills three text views from
 * its signInfo. The watch button requests a reward video using the ad sources in that stored
 * response. When the reward fires, it asks the view model to claim the ad reward and reloads on
 * success. The exit button only dismisses, so bindData must run before the user can tap watch.
 */
package com.tormelin.reader.credit;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenberen.pay.base.R;
import com.tormelin.ActivityUtils;
import com.tormelin.advertise.AdItem;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseHelper;
import com.tormelin.advertise.RewardVediolAdvertiseListener;
import com.tormelin.advertise.RewardVideoAdvertise;
import com.tormelin.advertise.app.AdSourceConverter;
import com.tormelin.analytics.AnalyticsReporter2;
import com.tormelin.beandata.base.BaseResponse;
import com.tormelin.commonlib.common.BaseHolderDialog;
import com.tormelin.commonlib.common.HolderSupport;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.taghandler.FontColorTagHandler;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.reader.net.response.Response_3503;
import com.tormelin.reader.viewmodel.CreditCenterViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SignResultDialog extends BaseHolderDialog<SignResultDialog.ViewHolder> {
    private final CreditCenterViewModel viewModel;

    /**
     * Both click listeners are wired once here, and the anonymous classes capture viewModel and
     * the holder for the dialog's lifetime.
     */
    public SignResultDialog(Context context, final CreditCenterViewModel viewModel) {
        super(context);
        this.viewModel = viewModel;

        final ViewHolder holder = getHolder();
        holder.watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The start event is reported before the request, so it is counted even when
                // loading the ad later fails.
                AnalyticsReporter2.report("BeginWatchVideo", "开始看激励视频");

                // signData is read when the button is tapped, not when the listener is built, so
                // the ad sources come from the latest bindData call and bindData must have run
                // before any tap.
                AdvertiseHelper.requestRewardVideo(ActivityUtils.getActivity(holder.rootView), AdSourceConverter.fromAdmobInfos(signData.admobInfos), null, new RewardVediolAdvertiseListener() {
                    @Override
                    public void onADClicked(AdItem adItem) {

                    }

                    @Override
                    public void onAdClose(AdItem adItem) {

                    }

                    @Override
                    public void onAdError(AdvertiseError adError) {
                        // This toast is the only user-visible feedback; the other callbacks are
                        // left empty or defer to the listener's default methods.
                        ToastUtil.show(adError.errorMessage);
                    }

                    @Override
                    public void onAdExposure(AdItem adItem) {

                    }

                    @Override
                    public void onAdLoaded(AdItem adItem) {

                    }

                    @Override
                    public void onAdLoad(RewardVideoAdvertise result) {
                        RewardVediolAdvertiseListener.super.onAdLoad(result);
                    }

                    @Override
                    public void onAdReward(AdItem adItem) {
                        // The claim is made only from the reward callback, so closing the ad early
                        // claims nothing.
                        viewModel.claimAdReward(new CreditCenterViewModel.ResultCallback() {
                            @Override
                            public void onResult(BaseResponse response) {
                                // Only resultState 10000 triggers a reload; any other code leaves
                                // the page showing the old values without a message.
                                if (response.resultState == 10000) {
                                    // 更新页面上数据
                                    viewModel.load(null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onEvent(String event, Bundle bundle) {
                        RewardVediolAdvertiseListener.super.onEvent(event, bundle);
                    }

                    @Override
                    public void onPayEvent(AdItem adItem) {
                        RewardVediolAdvertiseListener.super.onPayEvent(adItem);
                    }
                });
                // Click tracking runs after the ad request has been started, and it runs whether
                // or not the request succeeds.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog is dismissed before the click is tracked; no other state is cleared.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected View createView(Context context) {
        // The view is inflated with a null parent, so the layout root's own layout parameters are
        // not applied from any container.
        return LayoutInflater.from(context).inflate(com.jr.cdxs.idreader.R.layout.layout_sign_result, null);
    }

    @Override
    protected ViewHolder createHolder() {
        return new ViewHolder();
    }

    /**
     * Written by bindData and read by the watch button's click handler.
     */
    private Response_3503 signData;

    public void bindData(Response_3503 ndData) {
        signData = ndData;

        // signData is already stored at this point, so the ad sources stay usable even when
        // signInfo is null and the texts keep their previous contents.
        if (ndData.signInfo == null) {
            return;
        }

        // The format result is parsed as HTML, and FontColorTagHandler handles tags that Html does not
        // know. Values are inserted before parsing, so any markup in them is rendered.
        getHolder().rewardCountText.setText(Html.fromHtml(StringFormatter.format(ResourceUtil.getString(R.string.sign_result_reward_count_left), ndData.signInfo.remainAdTime), null, new FontColorTagHandler()));
        // exGain is shown as a plain number with no HTML formatting.
        getHolder().rewardText.setText(String.valueOf(ndData.signInfo.exGain));
        // The gift line uses the same format-then-parse path as the count line, with gain as the
        // inserted value.
        getHolder().resultText.setText(Html.fromHtml(StringFormatter.format(ResourceUtil.getString(R.string.sign_result_gift), ndData.signInfo.gain), null, new FontColorTagHandler()));
    }

    /**
     * bindViews fills these fields from the inflated layout; rootView is kept only so the watch
     * click can look up its hosting activity.
     */
    static public class ViewHolder implements HolderSupport.ViewBinder {
        private ViewGroup rootView;
        public View watchButton;
        public TextView resultText;
        public TextView rewardText;
        public TextView rewardCountText;
        public View exitButton;

        @Override
        public void bindViews(View view) {
            watchButton = view.findViewById(com.jr.cdxs.idreader.R.id.watch);
            resultText = (TextView) view.findViewById(com.jr.cdxs.idreader.R.id.result);
            rewardText = (TextView) view.findViewById(com.jr.cdxs.idreader.R.id.rewardText);
            rewardCountText = (TextView) view.findViewById(com.jr.cdxs.idreader.R.id.rewardCount);
            exitButton = view.findViewById(com.jr.cdxs.idreader.R.id.btn_exit);
            // The cast requires the layout root to be a ViewGroup; any other root type throws a
            // ClassCastException here.
            rootView = (ViewGroup) view;
        }
    }
}

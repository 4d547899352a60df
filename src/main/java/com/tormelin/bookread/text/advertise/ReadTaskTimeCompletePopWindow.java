/*
 * Popup shown when a timed reading task completes. It offers to claim the task's points and then,
 * depending on the server reply, shows either a follow-up reward ad offer or a short message.
 * showReadTimeTask fills the hint text from the task and shows the claim view. Tapping claim sends
 * a request with the task id; on success it switches the holder to the reward group, shows a
 * message, or dismisses the popup. Tapping the reward action runs the stored ad link through the
 * hosting activity, whose handler can offer a further reward. The holder shows only one of its
 * three view groups at a time. Showing a message moves the message view into a centered toast and
 * dismisses the popup.
 */
package com.tormelin.bookread.text.advertise;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config3.ApiRequest;

import com.tormelin.advertise.AdvertiseActionHandler;
import com.tormelin.advertise.app.AdFlowEvents;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.beandata.ExtraAdData;
import com.tormelin.beandata.Response_3505;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.read.Response_500431;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.EnterAnimPopup;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.taghandler.FontColorTagHandler;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.changu.android.compat.BackgroundCompat;
import com.changu.android.compat.DensityCompat;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReadTaskTimeCompletePopWindow extends EnterAnimPopup<ReadTaskTimeCompletePopWindow.ReadTaskTimeCompleteHolder> {
    /**
     * Task last passed to showReadTimeTask; until it is set, the claim button only tracks the
     * click.
     */
    Response_500431.ReadTimeTask readTimeTask;

    /**
     * Both listeners are attached once here and read readTimeTask and adLink at tap time, so later
     * calls to showReadTimeTask or showExtraAd change what a tap does.
     */
    public ReadTaskTimeCompletePopWindow(final Context context) {
        super(context);

        getViewHolder().actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (readTimeTask != null) {
                    try {
                        // The tracked value is the task's reading minutes as a string; any
                        // exception from tracking is caught so the claim request still goes out.
                        AnalyticsFacade.reportClickValue(TrackPositionHelper.buildTypedJson(50340301L, 0, "" + readTimeTask.readMin));
                    } catch (Exception e) {

                    }
                    ApiRequest request = new ApiRequest();
                    request.addParam("taskId", readTimeTask.taskId);

                    // The same tag, 3505, is used for the URL, the response class and the request
                    // code below.
                    String url = request.buildUrlForTag(3505);

                    HttpHelper.Companion.getInstance().newRequest().responseClass(Response_3505.class)
                            .requestCode(3505)
                            .url(url).showLoading(true)
                            .callback(new HttpCallback<BaseData<Response_3505>>() {

                                @Override
                                public void onPulled(BaseData<Response_3505> data) {
                                    // Only status 10000 goes on to the extra-ad handling; any
                                    // other status dismisses the popup, and the server description
                                    // is still toasted below.
                                    if (data.StatusCode == 10000) {
                                        ExtraAdData extraAd = data.get().extraAd;
                                        if (extraAd != null) {
                                            // With an extra ad, the popup stays open, switches to
                                            // the reward group and stores the link for the reward
                                            // button; the hint uses the day or night remark for
                                            // the current mode.
                                            if (extraAd.hasExtraAd) {
                                                getViewHolder().showRewardGroup();
                                                ReadSettings settings = ReadSettings.getInstance();
                                                getViewHolder().setRewardHint(settings.isDayMode() ? extraAd.extraAdRemark : extraAd.extraAdBlackRemark);
                                                adLink = extraAd.extraAdLink;
                                            } else {
                                                // Without an extra ad, an empty remark for the
                                                // current mode closes the popup; otherwise the
                                                // remark is shown as a message, and showMessage
                                                // itself dismisses the popup.
                                                if (TextUtils.isEmpty(ReadSettings.getInstance().isDayMode() ? extraAd.extraAdRemark : extraAd.extraAdBlackRemark)) {
                                                    dismiss();
                                                } else {
                                                    ReadSettings settings = ReadSettings.getInstance();
                                                    getViewHolder().showMessage(settings.isDayMode() ? extraAd.extraAdRemark : extraAd.extraAdBlackRemark);
                                                    getViewHolder().showMessageOnly();
                                                }
                                            }
                                        } else {
                                            dismiss();
                                        }
                                    } else {
                                        dismiss();
                                    }

                                    // Every path of a successful reply reaches this line,
                                    // including the dismissing ones, so the server's description
                                    // is always toasted.
                                    ToastUtil.showTextDefault(data.Description);
                                }

                                @Override
                                public void onError(int code, @Nullable Throwable e) {
                                    // A request error only shows the no-network toast and leaves
                                    // the popup in its claim state, so the user can tap again.
                                    ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
                                }
                            })
                            .execute();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        getViewHolder().rewardAction.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Nothing happens until a reward link has been stored by a claim reply, an earlier
                // reward reply or showExtraAd.
                if (!TextUtils.isEmpty(adLink)) {
                    // Inside this listener, context is the constructor's parameter, not the field
                    // cleared in dismiss, so it stays available after the popup closes. Only a
                    // BaseActivity can execute the action.
                    Activity activity = findActivity(context);
                    if (activity instanceof BaseActivity) {
                        AdFlowEvents.logEvent(AdFlowEvents.EVENT_PROCEED_TO_WATCH, "page_task_reward");

                        // Tags the action with the same placement name used for the logged event
                        // and for the enter-scene event in showReadTimeTask.
                        String action = NdAction.addPara(adLink, "placementid", "page_task_reward");
                        ((BaseActivity) activity).executeNdAction(action, new AdvertiseActionHandler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // Only message 9088 is handled. Its payload must be a
                                // Response_3505, otherwise the popup is dismissed.
                                if (msg.what == 9088) {

                                    if (msg.obj instanceof Response_3505) {
                                        Response_3505 response = (Response_3505) msg.obj;
                                        ExtraAdData extraAd = response.extraAd;

                                        // A null extra ad leaves the popup as it is. A further
                                        // extra ad stores a new link in adLink, so the reward
                                        // button can offer another reward.
                                        if (extraAd != null) {
                                            if (extraAd.hasExtraAd) {
                                                ReadSettings settings = ReadSettings.getInstance();
                                                getViewHolder().setRewardHint(settings.isDayMode() ? extraAd.extraAdRemark : extraAd.extraAdBlackRemark);
                                                getViewHolder().showRewardGroup();
                                                adLink = extraAd.extraAdLink;
                                            } else {
                                                ReadSettings settings = ReadSettings.getInstance();
                                                getViewHolder().showMessage(settings.isDayMode() ? extraAd.extraAdRemark : extraAd.extraAdBlackRemark);
                                                getViewHolder().showMessageOnly();
                                            }
                                        }
                                    } else {
                                        dismiss();
                                    }
                                }
                            }
                        });
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected int getDimAlpha() {
        return 0;
    }

    @Override
    public boolean isQueueable() {
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the popup's context reference after the base dismiss has run.
        context = null;
    }

    @Override
    protected ReadTaskTimeCompleteHolder createViewHolder() {
        return new ReadTaskTimeCompleteHolder(this);
    }

    /**
     * Binds the popup's views and styles them for day or night mode once in bindViews; the other
     * holder methods only change text and visibility.
     */
    public static class ReadTaskTimeCompleteHolder implements AbsPopupWindow.ViewBinder {
        ImageView iconView;
        TextView hintView;
        TextView actionView;
        /**
         * Back reference so showMessage can dismiss the popup that owns this holder.
         */
        private ReadTaskTimeCompletePopWindow window;
        private TextView messageView;
        View claimGroup;

        View rewardGroup;
        TextView rewardHint;
        TextView rewardEarn;
        TextView rewardAction;
        ImageView rewardIcon;

        public ReadTaskTimeCompleteHolder(ReadTaskTimeCompletePopWindow window) {
            this.window = window;
        }

        @Override
        public void bindViews(View root) {
            messageView = root.findViewById(R.id.message);

            ReadSettings readSettings = ReadSettings.getInstance();
            boolean dayMode = readSettings.isDayMode();

            // Color.parseColor reads eight-digit strings as ARGB, so the night text colors are
            // partly transparent versions of the day color.
            messageView.setTextColor(Color.parseColor(dayMode ? "#ffffff" : "#B2ffffff"));

            GradientDrawable messageBackground = DrawableUtils.createRoundRect(root.getContext(), Color.parseColor(dayMode ? "#a1000000" : "#3B3B3B"), DimenUtils.dipToPx(12));
            BackgroundCompat.setBackground(messageView, messageBackground);

            iconView = root.findViewById(R.id.icon);
            claimGroup = root.findViewById(R.id.read_task_claim_group);

            hintView = root.findViewById(R.id.hint);
            actionView = root.findViewById(R.id.action);

            // The claim and reward buttons get the same fill color and the same 21dp corner
            // radius.
            GradientDrawable actionBackground = DrawableUtils.createRoundRect(root.getContext(), Color.parseColor("#FF5161"), DensityCompat.dipToPx(root.getContext(), 21));

            actionView.setBackground(actionBackground);
            iconView.setImageResource(dayMode ? R.drawable.read_time_gain_point_icon : R.drawable.read_time_gain_point_icon_night);
            hintView.setAlpha(dayMode ? 1.0f : 0.87f);
            claimGroup.setBackground(DrawableUtils.createRoundRect(root.getContext(), dayMode ? ColorUtils.withAlpha(Color.parseColor("#000000"), 0.8F) : Color.parseColor("#3B3B3B"), DensityCompat.dipToPx(root.getContext(), 8f)));


            rewardGroup = root.findViewById(R.id.read_task_reward_group);

            rewardHint = root.findViewById(R.id.read_task_reward_hint);
            rewardEarn = root.findViewById(R.id.read_task_reward_earn);
            rewardAction = root.findViewById(R.id.read_task_reward_action);
            rewardIcon = root.findViewById(R.id.read_task_reward_icon);
            rewardIcon.setImageResource(dayMode ? R.drawable.read_task_reward_icon : R.drawable.read_task_reward_night_icon);
            rewardGroup.setBackground(DrawableUtils.createRoundRect(root.getContext(), dayMode ? ColorUtils.withAlpha(Color.parseColor("#000000"), 0.8F) : Color.parseColor("#3B3B3B"), DensityCompat.dipToPx(root.getContext(), 8f)));

            GradientDrawable rewardActionBackground = DrawableUtils.createRoundRect(root.getContext(), Color.parseColor("#FF5161"), DensityCompat.dipToPx(root.getContext(), 21));
            rewardAction.setBackground(rewardActionBackground);


            Drawable rewardActionIcon = hintView.getResources().getDrawable(dayMode ? R.drawable.read_task_reward_action_icon : R.drawable.read_task_reward_action_icon_night);
            // The icon is sized to the button's text size so it matches the label;
            // setCompoundDrawablesRelative needs bounds set beforehand to draw the drawable.
            rewardActionIcon.setBounds(0, 0, (int) rewardAction.getTextSize(), (int) rewardAction.getTextSize());
            rewardAction.setCompoundDrawablesRelative(rewardActionIcon, null, null, null);
            rewardAction.setPadding(DimenUtils.dipToPx(10), 0, DimenUtils.dipToPx(10), 0);

            rewardAction.setTextColor(Color.parseColor(dayMode ? "#ffffff" : "#B2ffffff"));
            rewardEarn.setTextColor(Color.parseColor(dayMode ? "#ffffff" : "#B2ffffff"));
            rewardHint.setTextColor(Color.parseColor(dayMode ? "#ffffff" : "#B2ffffff"));
        }

        public void showMessage(String message) {
            // Renders the message as HTML with inline images sized to the text size. messageView
            // is used here before the null check below, so bindViews must have run first.
            com.tormelin.common.view.HtmlImageHelper.setHtmlWithImages(message, messageView, (int) messageView.getPaint().getTextSize(), (int) messageView.getPaint().getTextSize());

            // A view can have only one parent, so the message view is detached from the popup
            // layout before the toast can host it.
            if (messageView != null && messageView.getParent() != null && messageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) messageView.getParent()).removeView(messageView);
            }

            ToastUtil.showCenteredView(messageView);

            // Showing a message always ends the popup; the message itself stays on screen in the
            // toast.
            if (window != null) {
                window.dismiss();
            }
        }

        /**
         * Hint strings may contain HTML; any exception while parsing or setting it is logged and
         * the previous hint stays.
         */
        public void setRewardHint(String hint) {
            try {
                rewardHint.setText(Html.fromHtml(hint));
            } catch (Exception exception) {
                Logger.logException(exception);
            }
        }

        /**
         * Each of the three show methods makes exactly one of the claim, reward and message views
         * visible and hides the other two.
         */
        public void showClaimGroup() {
            rewardGroup.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            claimGroup.setVisibility(View.VISIBLE);
        }

        public void showMessageOnly() {
            rewardGroup.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            claimGroup.setVisibility(View.GONE);
        }

        public void showRewardGroup() {
            rewardGroup.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            claimGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Null tasks are ignored. A repeat call while the popup is showing updates the text and
     * returns to the claim view without logging the enter-scene event again.
     */
    public void showReadTimeTask(Response_500431.ReadTimeTask readTimeTask) {
        if (readTimeTask == null) {
            return;
        }
        this.readTimeTask = readTimeTask;

        String template = ResourceUtil.getString(R.string.readtime_popup_get);
        // Example: with readMin 30 and getPoint 50, {0} becomes 30 and {1} becomes 50 wrapped in a
        // fontc tag, which FontColorTagHandler handles when the HTML is parsed.
        String tip = String.format("<fontc color='#FF2122'>%d</fontc>", readTimeTask.getPoint);
        String content = template.replace("{0}", "" + readTimeTask.readMin).replace("{1}", tip);
        getViewHolder().hintView.setText(Html.fromHtml(content, null, new FontColorTagHandler()));

        // The enter-scene event is logged only when this call actually shows the popup.
        if (!isShowing()) {
            show();

            AdFlowEvents.logEvent(AdFlowEvents.EVENT_ENTER_SCENE, "page_task_reward");
        }

        getViewHolder().showClaimGroup();
    }

    /**
     * The visibility switch runs first; then showMessage moves the message into a toast and
     * dismisses the popup.
     */
    public void showRemark(String remark) {
        getViewHolder().showMessageOnly();
        getViewHolder().showMessage(remark);
    }

    /**
     * Link run by the reward button. It is set by showExtraAd or by a server reply and is not
     * cleared when the popup is dismissed.
     */
    private String adLink;

    /**
     * Switches to the reward state with an HTML title and link from the caller; it does not show
     * the popup itself.
     */
    public void showExtraAd(String title, String adLink) {
        getViewHolder().showRewardGroup();
        getViewHolder().setRewardHint(title);
        this.adLink = adLink;
    }

    @Override
    protected View createContentView(Context context) {
        // Inflated without a parent, so the inflater applies no layout params from the layout's
        // root element.
        return LayoutInflater.from(context).inflate(R.layout.popup_read_time_complete_layout, null);
    }

}

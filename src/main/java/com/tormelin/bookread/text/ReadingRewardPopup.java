/*
 * Shows a reading-reward prompt from a Response_3907 in an asynchronously inflated view managed by
 * InflateHolder. showReward sets whether the prompt may show, clears the exposure flag and hands
 * the data to the base class; isContentValid requires both the data's isShow flag and that caller
 * flag. After inflation, onViewInflated styles the button and content area and wires the clicks,
 * bindContent fills the text and image, and onExposed sends one view report per showReward call.
 * The button either claims the task over HTTP (action 3903) or runs the response's action. Every
 * dismissal clears the data through setData(null).
 */
package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.tormelin.ActivityUtils;
import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.newwelfare.Response_3903;
import com.tormelin.beandata.newwelfare.Response_3907;
import com.tormelin.bookread.databinding.PopReadingRewardBinding;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.frame.inflate.InflateHolder;

import app.config3.ApiRequest;

import app.imageload.ImageLoader;

import java.lang.ref.WeakReference;

public class ReadingRewardPopup extends InflateHolder<Response_3907> {
    PopReadingRewardBinding binding;

    /**
     * Reset by showReward, so each new reward is reported once in onExposed.
     */
    boolean exposed = false;

    /**
     * Gate set by the caller and checked in isContentValid together with the response's own isShow
     * flag.
     */
    private boolean shouldShow = false;

    /**
     * Changes only the gate. Unlike showReward, it neither resets exposure nor hands over new
     * data.
     */
    public void setShowing(boolean showing) {
        this.shouldShow = showing;
    }

    public ReadingRewardPopup(AsyncViewStub viewStub) {
        super(viewStub);
        initHolder();
    }

    @Override
    protected boolean isContentValid(Response_3907 data) {
        // Example: a response with isShow true but shouldShow false is rejected, and so is a null
        // response.
        return data != null && data.isShow && shouldShow;
    }

    @Override
    protected void onExposed() {
        super.onExposed();
        Response_3907 response = getData();
        // super.onExposed runs first, so it is called even when the report below is skipped: with
        // no data, or when this reward was already reported.
        if (response == null || exposed) {
            return;
        }
        exposed = true;
        // Analytics failures are logged and swallowed so that they cannot interrupt showing the
        // prompt.
        try {
            BookChapterInfo chapterInfo = getChapterInfo();
            // The click handler makes the same call with false as the last argument.
            ReadElementAnalytics.reportOperationPositionView(binding.getRoot(),
                    chapterInfo,
                    0,
                    null,
                    response.sensorsData,
                    AnalyticsConstants.BOTTOM_DIALOG.positionId,
                    true);
        } catch (Exception e) {
            LogHelper.logException(e);
        }
    }

    @Override
    protected void onViewInflated(@NonNull View contentView) {
        // binding is created here, so bindContent returns early until inflation has happened.
        binding = PopReadingRewardBinding.bind(contentView);
        Context context = contentView.getContext();
        ViewCompat.setBackground(
                binding.pick,
                DrawableUtils.createRoundRectWithStroke(
                        context,
                        Color.parseColor("#333333"),
                        0,
                        0,
                        DimenUtils.dipToPx(14.0F)));
        ViewCompat.setBackground(
                binding.content,
                DrawableUtils.createRoundRect(
                        context,
                        Color.parseColor("#f7e5e5e5"),
                        DimenUtils.dipToPx(9.0F)
                ));

        // The HTTP callback gets the popup through this reference and skips dismissal if it has
        // been cleared.
        final WeakReference<ReadingRewardPopup> popupRef = new WeakReference<>(this);
        binding.pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bound data, a click only dismisses.
                Response_3907 response = getData();
                if (response == null) {
                    chargeExactlyFor(ReadingRewardPopup.this);
                    return;
                }

                ReadElementAnalytics.reportOperationPositionView(v,
                        getChapterInfoOf(ReadingRewardPopup.this),
                        0,
                        null,
                        response.sensorsData,
                        AnalyticsConstants.BOTTOM_DIALOG.positionId,
                        false);

                // A nonzero taskId or an empty ndAction leads to the claim request; only a zero
                // taskId with a non-empty ndAction runs the action directly. Example: taskId 0
                // with ndAction set goes to the else branch.
                if (response.taskId != 0 || TextUtils.isEmpty(response.ndAction)) {
                    // Click tracking reads TrackPosition from the parsed action and falls back to
                    // a fixed position value. Parse errors are logged and do not stop the claim
                    // request below.
                    try {
                        NdAction.NdActionUrl action =
                                NdAction.NdActionUrl.parse(response.ndAction);
                        if (action != null) {
                            String trackPosition = action.getParam("TrackPosition");
                            if (!TextUtils.isEmpty(trackPosition)) {
                                AnalyticsFacade.reportClickValue(trackPosition);
                            } else {
                                AnalyticsFacade.reportClickPositionValue(50240000L);
                            }
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }

                    // Builds the claim request for action 3903, with the task id as its only
                    // parameter.
                    ApiRequest request = new ApiRequest();
                    request.addParam("TaskId", response.taskId);
                    String url = request.buildUrlForTag(3903);
                    HttpHelper.Companion.getHttpClient().newBuilder()
                            .responseClass(Response_3903.class).actionId(3903)
                            .url(url)
                            .saveCache(true)
                            .callback(new HttpCallback<BaseData<Response_3903>>() {
                                @Override
                                public void onPulled(BaseData<Response_3903> ndData) {
                                    // The server's description is shown before the popup is looked
                                    // up, so it appears even when the popup is gone.
                                    ToastUtil.showTextDefault(ndData.Description);
                                    ReadingRewardPopup popup = popupRef.get();
                                    if (popup == null) {
                                        return;
                                    }

                                    chargeExactlyFor(popup);
                                }

                                @Override
                                public void onError(int errorCode, @Nullable Throwable t) {
                                    // On failure only a network toast is shown, and the popup
                                    // stays up.
                                    ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
                                }

                            }).execute();

                } else {
                    // When the context is not a BaseActivity, the action is not run and the popup
                    // is not dismissed.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).executeNdAction(response.ndAction);
                        chargeExactlyFor(ReadingRewardPopup.this);
                    }
                }
            }
        });
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadingRewardPopup popup = popupRef.get();
                if (popup == null) {
                    return;
                }

                chargeExactlyFor(popup);
            }
        });
    }

    /**
     * Clearing the data is how the popup is dismissed; isContentValid rejects null.
     */
    private void dismissPopup(){
        setData(null);
    }

    @Override
    protected void bindContent(View contentView, Response_3907 ndData) {
        // Guards against binding before onViewInflated has created the binding.
        if (binding == null) {
            return;
        }

        binding.title.setText(ndData.title);
        binding.subTitle.setText(ndData.subTitle);
        // An empty btnName keeps the button's existing text.
        if (!TextUtils.isEmpty(ndData.btnName)) {
            binding.pick.setText(ndData.btnName);
        }

        BookChapterInfo bookChapterInfo = getChapterInfo();

        // The larger bottom padding (33dp instead of 15dp) applies only when the chapter has no
        // preview and allows banner injection on its content.
        boolean supportBanner = false;
        if (bookChapterInfo != null && !bookChapterInfo.hasPreview() && bookChapterInfo.supportBannerInjectOnContent) {
            supportBanner = true;
        }

        binding.getRoot().setPadding(0, 0, 0, DimenUtils.dipToPx(supportBanner ? 33.0F : 15.0F));
        ImageLoader.getInstance().pullForImageView(ndData.imgUrl, 0, binding.image);
    }

    /**
     * Returns null unless the context resolves to an activity implementing ChapterInfoProvider;
     * that null is passed on to the analytics calls.
     */
    private BookChapterInfo getChapterInfo() {
        Activity activity = ActivityUtils.getActivity(getContext());
        return chapterInfoFrom(activity);
    }

    private BookChapterInfo chapterInfoFrom(Activity provider) {
        if (provider == null) {
            return null;
        }

        if (provider instanceof ChapterInfoProvider) {
            return ((ChapterInfoProvider) provider).getChapterInfo();
        }
        return null;
    }

    /**
     * Static helper used from the listeners; it dismisses the given popup by clearing its data.
     */
    static void chargeExactlyFor(ReadingRewardPopup holder) {
        holder.dismissPopup();
    }

    /**
     * Lets the click listener fetch chapter info for the given popup.
     */
    static BookChapterInfo getChapterInfoOf(ReadingRewardPopup holder) {
        return holder.getChapterInfo();
    }

    /**
     * The gate and the exposure flag are updated before the data is handed over, so any check or
     * exposure that setData triggers sees the new state.
     */
    public void showReward(Response_3907 response,boolean isShow) {
        shouldShow = isShow;
        exposed = false;
        super.setData(response);
    }
}

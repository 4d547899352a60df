/*
 * Shows a dialog that asks the user to confirm cancelling their account, and shows a second panel
 * once the server accepts the request. initViews binds the layout, gives each panel and button its
 * rounded background, and wires the three buttons. The confirm button calls requestCancellation;
 * on a success status, that method sets the host activity's result and replaces mainView with
 * mainView2. onDismiss reads which panel is visible, so any dismissal after a successful
 * cancellation also finishes the host activity.
 */
package com.tormelin.reader.user;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.dialog.BaseDialogFragment;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.reader.activity.SettingActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config3.ApiRequest;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.DialogUserCancellationLayoutBinding;

public class AccountCancellationDialog extends BaseDialogFragment {

    /**
     * Assigned in initViews. The network callback and onDismiss check it for null before touching
     * the views.
     */
    private DialogUserCancellationLayoutBinding binding;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_user_cancellation_layout;
    }

    @Override
    public void initViews(View rootView) {
        binding = DialogUserCancellationLayoutBinding.bind(rootView);

        // Any dismissal, including one from a touch outside the dialog, runs onDismiss below.
        // After a successful cancellation, that also finishes the activity.
        setBottomSheet(false);
        setCancelOnOutsideTouch(true);

        //主布局背景
        GradientDrawable mainViewBg = DrawableUtils.createRoundRect(getActivity(), Color.WHITE, DimenUtils.dipWidth(7));
        ViewCompat.setBackground(binding.mainView, mainViewBg);

        //主布局背景2
        GradientDrawable mainView2Bg = DrawableUtils.createRoundRect(getActivity(), Color.WHITE, DimenUtils.dipWidth(7));
        ViewCompat.setBackground(binding.mainView2, mainView2Bg);

        //确认注销
        GradientDrawable confirmBg = DrawableUtils.createRoundGradient(getActivity(), new int[]{Color.parseColor("#F52E69"), Color.parseColor("#FF2120")}, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, DimenUtils.dipWidth(19));
        ViewCompat.setBackground(binding.confirm, confirmBg);

        //返回
        GradientDrawable returnBg = DrawableUtils.createRoundGradient(getActivity(), new int[]{Color.parseColor("#F52E69"), Color.parseColor("#FF2120")}, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, DimenUtils.dipWidth(19));
        ViewCompat.setBackground(binding.returnTv, returnBg);

        //取消
        GradientDrawable cancelBg = DrawableUtils.createRoundRectWithStroke(getActivity(), Color.WHITE, Color.parseColor("#DBDBDB"), DimenUtils.dipWidth(1), DimenUtils.dipWidth(19));
        ViewCompat.setBackground(binding.cancel, cancelBg);

        // Cancel and return both only dismiss. Whether the activity is also finished depends on
        // which panel is visible, which onDismiss checks.
        binding.cancel.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              @SensorsDataInstrumented
                                              public void onClick(View v) {
                                                  dismiss();
                                                  SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                              }
                                          }
        );
        binding.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Confirm does not dismiss the dialog. It stays open while the request runs, and
                // the callback decides whether to switch panels.
                requestCancellation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.returnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sends protocol 1101. The wait indicator is hidden in both onPulled and onError.
     */
    private void requestCancellation() {
        // The wait indicator is shown before the request is built, so it covers the whole round
        // trip until one of the two callbacks hides it.
        showWait();
        // No parameters are added to the ApiRequest before building the URL for tag 1101.
        String url = new ApiRequest().buildUrlForTag(1101);
        HttpHelper.Companion.getInstance().newRequest().responseClass(Void.class)
                .useCache(true)
                .url(url)
                .protocol(1101)
                .callback(new HttpCallback<BaseData<Void>>() {

                    @Override
                    public void onPulled(@NonNull BaseData<Void> ndData) {
                        hideWait();
                        // Any other status code leaves mainView showing with no message, so the
                        // user can press confirm again.
                        if (ndData.StatusCode == BaseData.SUCCESS) {
                            if (getActivity() != null) {
                                // SettingActivity.secondRequestCode is passed as the result code,
                                // so the screen that launched the host activity can tell that the
                                // account was cancelled once that activity finishes.
                                getActivity().setResult(SettingActivity.secondRequestCode);
                            }
                            if (binding != null) {
                                // Making mainView2 visible marks the cancellation as done.
                                // onDismiss relies on this to finish the activity.
                                binding.mainView.setVisibility(View.GONE);
                                binding.mainView2.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(int state, @Nullable Throwable err) {
                        hideWait();
                        // Every transport error shows the same network toast, whatever the state
                        // code or throwable.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.check_the_network_status_and_try_again));
                    }
                }).request();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal only finishes the host activity when mainView2 is showing, which happens
        // only after a success response.
        if (binding != null && binding.mainView2.getVisibility() == View.VISIBLE) {
            getActivity().finish();
        }
    }

}

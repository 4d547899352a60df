/*
 * Shows a dialog asking the user to turn on notifications, along with the static check that
 * decides whether to show it. checkAndShow shows the dialog only when notifications are off and
 * more than 30 days have passed since the stored pop time. It then stores a new pop time; when no
 * dialog is due, it hands over to MainViewModel.showNextPop. Inside the dialog, one button just
 * dismisses it and the other opens the notification settings first.
 */
package com.tormelin.reader.pop;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.dialog.BaseDialogFragment;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.frame.dialogfragment.DialogFragmentHelper;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.utils.AuthorizationUtil;
import com.tormelin.reader.viewmodel.MainViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.PermissionNotificationLayoutBinding;

public class PermissionNotificationDialog extends BaseDialogFragment {

    private PermissionNotificationLayoutBinding binding;

    public static void checkAndShow(MainActivity mainActivity, MainViewModel mainViewModel) {
        boolean enabled = AuthorizationUtil.isNotificationEnabled();
        long currentTimeMillis = System.currentTimeMillis();
        boolean show = false;
        long lastPopTime = PreferenceStore.getInstance().getNotificationPopTime();
        // If the stored time is not earlier than now, such as after a clock change,
        // setNotificationPopTime is called and show stays false.
        if (currentTimeMillis > lastPopTime) {
            // 30 days is 2,592,000,000 ms, which is larger than Integer.MAX_VALUE. The 30L keeps
            // the whole product in long arithmetic.
            long per1Month = 30L * 24 * 3600 * 1000;
            if (currentTimeMillis - lastPopTime > per1Month) {
                show = true;
            }
        } else {
            PreferenceStore.getInstance().setNotificationPopTime();
        }
        // When the dialog is due, showNextPop is not called from this method. If the activity
        // check fails, nothing further happens.
        if (enabled == false && show) {
            try {
                if (mainActivity != null && !mainActivity.isDestroyed() && !mainActivity.isFinishing()
                        && !mainActivity.getSupportFragmentManager().isDestroyed()) {
                    showPermissionDialog(mainActivity);
                    // The pop time is stored only after showPermissionDialog returns, so a throw
                    // leaves it unchanged.
                    PreferenceStore.getInstance().setNotificationPopTime();
                }
            } catch (Exception e) {
                // Exceptions are logged and swallowed. showNextPop is not reached on this path.
                Logger.logException(e);
            }
        } else {
            mainViewModel.showNextPop();
        }
    }

    /**
     * 通知权限弹窗
     */
    public static void showPermissionDialog(FragmentActivity fragmentActivity) {
        // The factory returns no dialog when fragmentInner is null. "push_notify" is the tag
        // passed to the helper.
        DialogFragmentHelper.show(fragmentActivity, fragmentInner -> {
            if (fragmentInner == null)
                return null;
            PermissionNotificationDialog dialog = new PermissionNotificationDialog();
            return dialog;
        }, "push_notify");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.permission_notification_layout;
    }

    @Override
    public void initViews(View root) {
        binding = PermissionNotificationLayoutBinding.bind(root);
        // A centered dialog, not a bottom sheet, and touching outside does not dismiss it.
        setBottomSheet(false);
        setCancelOnOutsideTouch(false);

        // White background with 7 dp rounded corners.
        GradientDrawable backgroundDrawable = DrawableUtils.createRoundRect(getActivity(), Color.WHITE, DimenUtils.dipToPx(7f));
        ViewCompat.setBackground(binding.mainView, backgroundDrawable);

        // Left-to-right red gradient with 17 dp corners for the open button.
        GradientDrawable openDrawable = DrawableUtils.createRoundGradient(getActivity(), new int[]{
                        Color.parseColor("#F52E69"),
                        Color.parseColor("#FF2120")

                }, GradientDrawable.Orientation.LEFT_RIGHT,
                0,
                0, DimenUtils.dipToPx(17));
        ViewCompat.setBackground(binding.toOpen, openDrawable);
        binding.close.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        binding.toOpen.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The settings screen is opened before dismissing, so the dialog is gone when the
                // user returns.
                AuthorizationUtil.openNotificationSetting();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

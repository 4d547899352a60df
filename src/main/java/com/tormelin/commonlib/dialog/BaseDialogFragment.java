/*
 * Provides a DialogFragment base: subclasses supply a layout and initViews, and the base sizes and
 * places the window, handles back-key and outside-touch cancelling, and swallows errors from
 * showing and dismissing. Setter values sit in fields until the lifecycle uses them:
 * cancelOnOutside in onCreateDialog, and width, height, gravity and dim in onStart. Each onResume
 * posts a task that calls onFirstShown if the fragment is still resumed, passing whether it ran
 * before. Lifecycle callbacks also report to the analytics tracking helper, and a dismiss listener
 * hears each onDismiss.
 */
package com.tormelin.commonlib.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormelin.analytics.AnalyticsDispatcher;
import com.tormelin.commonlib.common.ActivityHost;
import com.tormelin.frame.UiTasks;
import com.tormelin.frame.activity.ActivityStateChecker;
import com.tormelin.unit.UnitUtils;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {

    private static final String TAG = "BaseDialogFragment";

    public static final int MATCH_PARENT = -1;

    /**
     * 是否是底部展开式的dialog
     */
    private boolean bottomSheet = true;
    /**
     * 是否宽度铺满
     */
    private boolean fullWidth = true;
    /**
     * dialog窗口宽度占屏幕的比例 ( 0 < 比例值 <=1),默认是 0 不设置
     */
    private float widthRatio = 0;

    /**
     * 显示窗口的固定宽度
     */
    private int fixedWidth = 0;

    /**
     * When false, the key listener from onCreateDialog swallows the back key so the dialog stays
     * open; it is read through isBackCancelable, which subclasses may override.
     */
    private boolean backCancelable = true;

    public void setBackCancelable(boolean backCancelable) {
        this.backCancelable = backCancelable;
    }

    /**
     * 是否处于resumed状态
     */
    protected boolean resumed = false;
    /**
     * Set after the first onFirstShown call and never reset, so every later call passes repeat as
     * true.
     */
    private boolean shown = false;

    /**
     * Posted on each resume; run rechecks isResumed because the fragment may have paused between
     * posting and running, and a cleared reference skips the call.
     */
    private class ActionRunnable implements Runnable {
        WeakReference<BaseDialogFragment> fragmentRef;

        public ActionRunnable(BaseDialogFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            BaseDialogFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isResumed()) {
                runShowOnce(fragment);
            }
        }
    }

    /**
     * Does what DialogFragment.show does: it sets the private flags mDismissed to false and
     * mShownByMe to true by reflection, so a later dismiss treats the dialog as shown. It then
     * commits with commitAllowingStateLoss, so adding after the host saved its state does not
     * throw. Each step logs its own failure and the next step still runs; a null or destroyed
     * manager returns at once.
     */
    public static void showFragmentSafely(FragmentManager fragmentManager, DialogFragment dialog, String tag) {
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        // 通过反射重置DialogFragment内部的显示状态
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(dialog, false);
            mDismissed.setAccessible(false);
        } catch (Throwable e) {
            UnitUtils.logError(e);
        }

        try {
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(dialog, true);
            mShownByMe.setAccessible(false);
        } catch (Throwable e) {
            UnitUtils.logError(e);
        }

        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(dialog, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            UnitUtils.logError(e);
        }
    }

    private void postIfResumed() {
        if (!isResumed())
            return;

        Runnable post = new ActionRunnable(this);
        UiTasks.postIfActivityAlive(getActivity(), post);
    }

    static void runShowOnce(BaseDialogFragment fragment) {
        fragment.dispatchShowOnce();
    }

    /**
     * With defaults (dimEnabled true, getDimAmount -1) nothing is written and the theme's dim
     * stays. setDimEnabled(false) writes 0, and an override returning 0.6 writes 0.6. A
     * dim-controlled dialog over an ActivityStateChecker host in an invalid state writes 0.
     */
    private void applyDimAmount(WindowManager.LayoutParams wl) {
        if (wl == null)
            return;

        float dimAmount = dimEnabled ? getDimAmount() : 0;
        if (isDimControlled()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ActivityStateChecker) {
                if (!((ActivityStateChecker) activity).isStateValid()) {
                    dimAmount = 0;
                }
            }
        }
        if (dimAmount != -1) {
            wl.dimAmount = dimAmount; // 设置黑暗度
        }
    }

    /**
     * Subclasses return true to force the dim to 0 while an ActivityStateChecker host reports an
     * invalid state.
     */
    protected boolean isDimControlled() {
        return false;
    }

    /**
     * 窗口遮罩的透明度，-1 表示不设置
     */
    public float getDimAmount() {
        return -1;
    }

    /**
     * Runs on every resume, not only the first: repeat is false the first time and true
     * afterwards.
     */
    private void dispatchShowOnce() {
        onFirstShown(shown);
        shown = true;
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public boolean isBackCancelable() {
        return backCancelable;
    }

    /**
     * 是否填充一整屏的高
     */
    protected boolean isMatchHeight() {
        return false;
    }

    /**
     * 根据Fragment添加时候用的tag，删除掉这个dialogFragment
     *
     * @param activity
     */
    public void dismissByTag(AppCompatActivity activity) {
        // Removes whatever fragment holds the tag from getFragmentTag, not necessarily this
        // instance; the default tag is empty, so nothing happens unless a subclass overrides it.
        if (UnitUtils.isActivityInvalid(activity)) {
            return;
        }

        String tag = getFragmentTag();
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.isDestroyed()) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    protected String getFragmentTag() {
        return "";
    }

    /**
     * This and setCancelOnOutsideTouch act only on a dialog already created; before that, use
     * setCancelOnOutside, which onCreateDialog applies.
     */
    public void setDialogCancelOutside(Dialog dialog, boolean cancelOutside) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelOutside);
        }
    }

    public void setCancelOnOutsideTouch(boolean cancel) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    /**
     * For a dialog not shown yet: whether a touch outside it closes it (null keeps the platform's
     * default), and whether the screen behind it is dimmed.
     */
    private Boolean cancelOnOutside;
    private boolean dimEnabled = true;

    public void setCancelOnOutside(boolean cancelOnOutside) {
        this.cancelOnOutside = cancelOnOutside;
    }

    /**
     * Read by applyDimAmount in onStart, so a change shows at the next start.
     */
    public void setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
    }

    /**
     * 请一定要在onViewCreate中初始化view相关，onCreateView仅用于创建view
     */
    public abstract void initViews(View root);

    /**
     * Inflates without a parent, so the root's layout attributes are dropped and the window size
     * comes from onStart instead.
     */
    protected View createContentView(@NonNull LayoutInflater inflater) {
        return inflater.inflate(getLayoutRes(), null);
    }

    public void setFixedWidth(int widthPx) {
        fixedWidth = widthPx;
    }

    public void setBottomSheet(boolean bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    public interface DismissListener {
        /**
         * dialog关闭时回调
         */
        void onDismissed(BaseDialogFragment dialog);
    }

    private DismissListener dismissListener;

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * 成功 show完毕回调
     * @param repeat 是否是重复show显示
     */
    protected void onFirstShown(boolean repeat) {

    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public void showSafely(FragmentManager fragmentManager, String tag) {
        showFragmentSafely(fragmentManager, this, tag);
    }

    /**
     * Failures from the framework dismiss, such as after the host saved its state, are swallowed
     * here and in dismissAllowingStateLoss.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Throwable ignored) {
        }
    }

    protected void hideWait() {
        // Does nothing unless the host activity implements ActivityHost; showWait follows the same
        // rule.
        if (getActivity() instanceof ActivityHost) {
            ((ActivityHost) getActivity()).hideWait();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从保存状态恢复时直接关闭
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before any content is set, which the fragment does
        // later; a failure in any step is logged and the partly configured dialog is still
        // returned.
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (cancelOnOutside != null) {
                dialog.setCanceledOnTouchOutside(cancelOnOutside);
            }
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes both down and up back-key events while not back-cancelable, so the
                    // dialog never cancels on back; other keys fall through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && !isBackCancelable()) {
                        return true;
                    }
                    return false;
                }
            });
        } catch (Throwable e) {
            UnitUtils.logError(e);
        }

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Returning null leaves the fragment without a view, so onViewCreated and initViews are
        // skipped after the dialog is dismissed.
        try {
            return createContentView(inflater);
        } catch (Exception e) {
            UnitUtils.logError(e);
            dismiss();
            return null;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        // resumed tracks the resumed state and is cleared before super.onPause.
        resumed = false;
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        resumed = true;
        super.onResume();

        // Queues the onFirstShown dispatch through UiTasks with the host activity; the task itself
        // checks again that the fragment is resumed.
        postIfResumed();

        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = null;
        if (getDialog() != null) {
            window = getDialog().getWindow();
        }

        // Layout is reapplied on every start; height fills the screen only when isMatchHeight
        // returns true.
        int height = isMatchHeight() ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.height = height;
            // A fixedWidth above zero, in pixels, wins. Otherwise fullWidth sets MATCH_PARENT and
            // a positive widthRatio then overrides it, e.g. 1080 × 0.9 gives 972 pixels. With
            // fullWidth false and ratio 0 the current width stays.
            if (fixedWidth > 0) {
                wl.width = fixedWidth;
            } else {
                if (fullWidth) {
                    wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                }

                if (widthRatio > 0) {
                    DisplayMetrics displayMetrics = window.getContext().getResources().getDisplayMetrics();
                    wl.width = (int) (displayMetrics.widthPixels * widthRatio);
                }
            }

            // When not a bottom sheet, gravity and animation stay as the theme set them.
            if (bottomSheet) {
                wl.gravity = Gravity.BOTTOM;
                wl.windowAnimations = android.R.style.Animation_InputMethod; // 设置窗口弹出动画;
            }

            applyDimAmount(wl);

            window.setAttributes(wl);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception from initViews closes the dialog and sends its stack trace text to
        // AnalyticsDispatcher; view tracking still runs.
        try {
            initViews(view);
        } catch (Exception e) {
            dismissAllowingStateLoss();
            AnalyticsDispatcher.getInstance().dispatchEvent(Log.getStackTraceString(e));
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Swallows every failure. showNow only prints Exceptions, and show with a transaction
        // returns -1 in place of a back-stack id.
        try {
            super.show(manager, tag);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.showNow(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showWait() {
        if (getActivity() instanceof ActivityHost) {
            ((ActivityHost) getActivity()).showWait();
        }
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        try {
            return super.show(transaction, tag);
        } catch (Throwable ignored) {
            return -1;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

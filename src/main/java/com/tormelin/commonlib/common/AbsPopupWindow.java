/*
 * Base for popups that builds its content view, view holder and window settings in the
 * constructor, then shows itself either directly or through the host activity's PopupManager when
 * that host is a BaseActivity. Showing dims the host through Dimmable and asks for new insets, so
 * the content view's padding can take in the navigation bar. The shared dismiss listener undims,
 * unregisters lifecycle callbacks, runs onPopupDismissed and lets the manager show the next queued
 * popup. Subclasses supply the layout, holder and animation, and may override width, gravity,
 * outside-touch behaviour, queueing and lifecycle registration.
 */
package com.tormelin.commonlib.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import view.util.ViewUtils;

/**
 * VH is the holder type that getViewHolder returns; implementing ActivityLifecycleCallbacks lets
 * the popup register itself with the application when shouldRegisterLifecycle allows it.
 */
public abstract class AbsPopupWindow<VH extends AbsPopupWindow.ViewBinder> extends PopupWindow implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "AbsPopupWindow";

    /**
     * Finds the popup's views in its content view. Holders implement bind or, under its other
     * name, bindViews; the popup calls bind.
     */
    public interface ViewBinder {
        /**
         * A holder that overrides neither method binds nothing and leaves its fields null.
         */
        default void bind(View contentView) {
            bindViews(contentView);
        }

        default void bindViews(View contentView) {
        }
    }

    /**
     * Overlay alpha handed to a Dimmable host on each show, read through getDimAlpha so subclasses
     * can override it; 0x80 equals 128.
     */
    protected int dimAlpha = 0x80;
    private VH viewHolder;
    /**
     * Optional view to show against in showNow; while null, the top-level activity's decor view is
     * used.
     */
    private View parentView;

    protected Context context;
    /**
     * Set only when the host activity is a BaseActivity; while null, show displays at once without
     * any queue.
     */
    PopupManager popupManager = null;

    /**
     * When false, applyDimAlpha does nothing, so neither showing nor dismissing changes the host's
     * dim level.
     */
    private boolean lightAdjust = true;

    /**
     * The constructor calls createContentView, getPopupWidth, dismissOnOutsideTouch,
     * getAnimationStyle, createViewHolder and shouldRegisterLifecycle before a subclass's own
     * field initializers and constructor body run, so overrides must not depend on subclass
     * fields.
     */
    public AbsPopupWindow(Context context) {
        super(context);
        this.context = context;

        Activity activity = ViewUtils.getActivity(context);
        if (activity instanceof BaseActivity) {
            popupManager = ((BaseActivity) activity).getAbsPopupWindowManager();
        }

        View contentView = createContentView(context);
        setContentView(contentView);
        // The insets listener records the content view's padding as inflated, so it has to be
        // installed before anything else changes that padding.
        setupInsetsListener(contentView);
        setWidth(getPopupWidth());
        if (dismissOnOutsideTouch()) {
            // 点击窗口外需要自动关闭弹窗
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // A focusable popup receives key events itself, including back, while the content view
            // stays unfocusable.
            setFocusable(true);
            contentView.setFocusable(false);
            setOutsideTouchable(true);
        } else {
            // 点击窗口内以及按下返回按钮都不能关闭弹窗，只能由引用的地方自己控制显示与隐藏
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            setFocusable(false);
            setOutsideTouchable(false);
 /*此处只屏蔽返回键*/
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            // Returning true only for KEYCODE_BACK consumes every back event, down and up alike,
            // and lets all other keys fall through.
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        // getAnimationStyle is abstract here, so the subclass's value is fed back into the
        // framework setter.
        setAnimationStyle(getAnimationStyle());
        setBackgroundDrawable(new BitmapDrawable());
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The holder is bound to the same content view set above, and getViewHolder returns it
        // from here on.
        viewHolder = createViewHolder();
        viewHolder.bind(contentView);
        // Registration needs both a resolvable activity and shouldRegisterLifecycle, which is
        // false by default.
        if ((activity != null)) {
            if (shouldRegisterLifecycle()) {
                activity.getApplication().registerActivityLifecycleCallbacks(this);
            }
        }
        // Installs dismissListener itself; the setOnDismissListener override recognises it by
        // identity and does not wrap it.
        setOnDismissListener(dismissListener);
    }

    /**
     * True only while the activity is neither finishing nor destroyed; both showNow and
     * showNearView check it before showing.
     */
    private boolean isActivityAlive(Activity activity) {
        if (activity.isFinishing()) {
            return false;
        }

        return !activity.isDestroyed();
    }

    /**
     * 应用窗口 Insets 内边距。gravity 在底部时，底部 padding 额外加上导航栏高度，
     * 使内容保持在导航栏之上。
     */
    private WindowInsetsCompat applyWindowInsets(int baseLeft, int baseTop,
                                                 int baseRight, int baseBottom,
                                                 View view, WindowInsetsCompat insets) {
        Insets navBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        // Example: a base bottom padding of 16 with a navigation bar bottom of 48 gives 64 under
        // bottom gravity, and stays 16 under the default CENTER; the insets are returned
        // unconsumed.
        view.setPadding(baseLeft, baseTop, baseRight,
                computeBottomInset(baseBottom, navBar.bottom, isBottomGravity()));
        return insets;
    }

    /**
     * 请求重新应用窗口 Insets。
     */
    private void requestApplyInsets() {
        // Called after each show, so the listener runs again once the window is attached.
        View contentView = getContentView();
        if (contentView != null) {
            ViewCompat.requestApplyInsets(contentView);
        }
    }

    /**
     * gravity 落在屏幕底部（含 {@code BOTTOM} / {@code BOTTOM|CENTER_HORIZONTAL} 等
     * 组合）时返回 true。用于判断是否需要把导航栏高度并入底部 padding。
     */
    private boolean isBottomGravity() {
        // The default CENTER masks to CENTER_VERTICAL, which gives false.
        return (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
    }

    /**
     * 创建该 PopupWindow 对应的内容布局视图。
     *
     * @param context 用于加载布局 XML 的上下文
     * @return 作为 PopupWindow 内容视图的根 {@link View}
     */
    protected abstract View createContentView(Context context);

    /**
     * 构造本弹窗对应的 {@link ViewBinder} 视图持有者；
     * ViewBinder 的 bind(View contentView) 会在构造函数中被调用来绑定视图。
     */
    protected abstract VH createViewHolder();

    /**
     * 弹窗宽度，默认全宽
     */
    protected int getPopupWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * 点击窗口外是否自动关闭弹窗
     *
     * @return true 点击窗口外，会自动dismiss
     */
    protected boolean dismissOnOutsideTouch() {
        return true;
    }

    public void setLightAdjust(boolean adJustLight) {
        this.lightAdjust = adJustLight;
    }

    public void setDimAlpha(int dimAlpha) {
        this.dimAlpha = dimAlpha;
    }

    protected int getDimAlpha() {
        return dimAlpha;
    }

    /**
     * Used both as showNow's gravity and by isBottomGravity, so an override changes placement and
     * navigation bar padding together.
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Climbs getParent to the outermost activity, so dimming and window flags reach the top-level
     * window when the context belongs to an embedded child activity.
     */
    public Activity findActivity(Context context) {
        Activity activity = ViewUtils.getActivity(context);
        while ((activity.getParent() != null)) {
            activity = activity.getParent();
        }
        return activity;
    }

    /**
     * Adds a WindowManager.LayoutParams flag (e.g. 128, keep the screen on) to the host
     * activity's window.
     */
    protected void applyWindowFlag(int flag) {
        Activity activity = findActivity(context);
        if (activity != null) {
            activity.getWindow().addFlags(flag);
        }
    }

    /**
     * @return 弹窗需要使用的动画效果
     */
    @Override
    public abstract int getAnimationStyle();

    protected VH getViewHolder() {
        return viewHolder;
    }

    public void setParentView(View view) {
        this.parentView = view;
    }

    protected void applyDimAlpha(int alpha) {
        // Does nothing unless lightAdjust is on and the top-level activity implements Dimmable.
        if (lightAdjust) {
            Activity activity = findActivity(context);
            if ((activity != null) && activity instanceof Dimmable) {
                ((Dimmable) activity).setAlpha(alpha);
            }
        }
    }

    protected boolean shouldRegisterLifecycle() {
        return false;
    }

    /**
     * Only queueable popups wait in PopupManager; with the default false, enqueue shows the popup
     * at once.
     */
    public boolean isQueueable() {
        return false;
    }

    public void show() {
        showNow(false);
    }

    /** Same as {@link #show()}. */
    public void showPopup() {
        show();
    }

    /** Same as {@link #show()}. */
    public void showDialog() {
        show();
    }

    /**
     * With fromQue false and a manager present, the popup goes to PopupManager.enqueue, which
     * calls showFromQueue, that is showNow(true), right away when the popup is not queueable and
     * otherwise when it reaches the head of the queue.
     */
    public void showNow(boolean fromQue) {
        if (null != popupManager && !fromQue) {
            popupManager.enqueue(this);
            return;
        }
        try {
            Activity activity = findActivity(context);
            if ((activity != null) && isActivityAlive(activity)) {
                View parentView = activity.getWindow().getDecorView();
                View contentView = this.parentView;
                // Anchors to the view set through setParentView if there is one, otherwise to the
                // decor view, at getGravity with no offset.
                this.showAtLocation((contentView != null) ? contentView : parentView, getGravity(), 0, 0);
                return;
            }
        } catch (Throwable e) {
            e.getMessage();
            // A show that failed part way still counts as showing: dismissing it undims and lets
            // the queue move on.
            dismiss();
        }
    }

    /**
     * 在参考点的左侧或右侧显示，与参考点垂直居中对齐；放不下时在参考点下方显示
     *
     * @param anchor 参考点
     */
    public void showNearView(View anchor) {
        // The activity comes from the anchor's context here, not from the popup's own context.
        Activity activity = findActivity(anchor.getContext());
        if ((activity == null) || !isActivityAlive(activity)) {
            return;
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int[] screenSize = CommonUtils.getScreenSize(activity);

        getContentView().measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        int w = getContentView().getMeasuredWidth();
        int h = getContentView().getMeasuredHeight();

        // Falls back to a drop-down when measurement gave a negative width, or when the popup is
        // wider than the room left of the anchor and also overflows on the right. Example: screen
        // 1080, anchor at x 100 and 200 wide, popup 300 wide: 300 > 100, but 100 + 300 + 200 = 600
        // fits, so it goes beside the anchor.
        if (w < 0 || (w > location[0] && ((location[0] + w + anchor.getWidth()) > screenSize[0]))) {
            showAsDropDown(anchor);
        } else {
            // Centres the popup on the anchor vertically: an anchor top of 500, height 100 and
            // popup height 80 give 500 + 50 - 40 = 510.
            int y = (location[1] + anchor.getHeight() / 2 - h / 2);
            // Goes on the side with more room: left when the anchor's x exceeds the space to its
            // right (the screen width less its x and its width), otherwise just past the right edge.
            int x = location[0] > (screenSize[0] - location[0]) - anchor.getWidth() ? (location[0] - w) : (location[0] + anchor.getWidth());
            // In the example above, 100 > 1080 - 100 - 200 = 780 is false, so x = 300, just right
            // of the anchor; NO_GRAVITY makes x and y offsets from the top-left.
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Entry point for PopupManager; it bypasses the queue.
     */
    public void showFromQueue() {
        showNow(true);
    }

    @Override
    public void showAsDropDown(View parent, int xoff, int yoff, int gravity) {
        // Dims before the window is added, then asks for insets once it is attached;
        // showAtLocation below follows the same order.
        applyDimAlpha(getDimAlpha());
        super.showAsDropDown(parent, xoff, yoff, gravity);
        requestApplyInsets();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        applyDimAlpha(getDimAlpha());
        super.showAtLocation(parent, gravity, x, y);
        requestApplyInsets();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Any listener other than dismissListener is wrapped so that dismissListener runs first
        // and the caller's listener second. A null argument still installs the wrapper, so
        // undimming and queue release keep working when a caller clears its listener.
        super.setOnDismissListener((listener != dismissListener) ? new OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupWindow.OnDismissListener onDismissListener = dismissListener;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }

                if (listener != null) {
                    listener.onDismiss();
                }
            }
        } : dismissListener);
    }

    /**
     * Sends alpha 0, which a stacking Dimmable such as WindowDimmer reads as one dismissal. The
     * unregister mirrors the constructor's registration, and removeFromQueue comes last so the
     * next popup shows only after this one's cleanup.
     */
    public OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            if (lightAdjust) {
                applyDimAlpha(0);
            }

            Activity activity = ViewUtils.getActivity(context);
            if ((activity != null) && shouldRegisterLifecycle()) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(AbsPopupWindow.this);
            }

            onPopupDismissed();
            if (null != popupManager) {
                popupManager.removeFromQueue(AbsPopupWindow.this);
            }
        }
    };

    //region 需要复写的回调
    protected void onPopupPaused() {
    }

    protected void onPopupResumed() {
    }

    protected void onPopupDismissed() {
    }
    //end region

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        // context == activity compares identity, so these hooks fire only when the activity itself
        // was passed as context, and only while shouldRegisterLifecycle registered the popup.
        if (context == activity) {
            onPopupPaused();
        }
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        if (context == activity) {
            onPopupResumed();
        }
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        // A popup never shown or dismissed (still queued, or its host finishing) lets go here.
        if (ViewUtils.getActivity(context) == activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void update() {
        super.update();
    }

    /**
     * 底部额外拉高后的 bottom padding 计算：
     * <ul>
     *   <li>gravity 不在底部 → 原样返回 {@code baseBottom}；</li>
     *   <li>在底部 → 并入 {@code navBarBottom}。</li>
     * </ul>
     */
    static int computeBottomInset(int baseBottom, int navBarBottom, boolean bottomGravity) {
        return bottomGravity ? baseBottom + navBarBottom : baseBottom;
    }

    /**
     * 为 PopupWindow 的 contentView 安装 WindowInsets 监听器，以 XML 的固有 padding 作为基准。
     */
    private void setupInsetsListener(final View contentView) {
        // The base padding is read once, here, so each insets pass sets padding from the inflated
        // values instead of adding the bar height again on top of the last result.
        final int baseLeft = contentView.getPaddingLeft();
        final int baseTop = contentView.getPaddingTop();
        final int baseRight = contentView.getPaddingRight();
        final int baseBottom = contentView.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(contentView,
                (v, insets) -> applyWindowInsets(baseLeft, baseTop, baseRight, baseBottom, v, insets));
    }
}

/*
 * Inflates a ViewStub lazily on the first bind whose data counts as present, then shows or hides
 * that view on later binds. Subclasses set up the view once in onInflated, fill it in onBind and
 * may redefine presence in hasData. refreshTheme, called right after inflation or later by
 * callers, applies tag-based day/night values through ThemeTagApplier for the mode ReadSettings
 * reports given the dayModeWork flag.
 */
package com.tormelin.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.IdRes;

import com.tormelin.analytics.CompleteCallback;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.BaseActivity;

public abstract class ViewStubHolder<D> implements CompleteCallback {

    protected D data;
    private boolean dayModeWork;

    private ViewStub viewStub;
    protected View view;

    public ViewStubHolder(ViewStub viewStub) {
        this.viewStub = viewStub;
    }

    /**
     * 绑定数据：按需 inflate，切换可见性，可见时回调{@link #onBind }
     */
    public final void bind(D data) {
        // Data is stored even when it hides the view, so rebind can bind it again later.
        this.data = data;
        boolean visible = hasData(data);
        // The view == null check keeps inflate to one call, and a holder only ever bound with
        // absent data never inflates, leaving view null.
        if (visible && view == null) {
            view = viewStub.inflate();
            onInflated(view);
            // Takes effect only if the inflated root is visible, since refreshTheme checks that;
            // later binds do not refresh the theme again.
            refreshTheme();
        }
        if (null != view) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (!visible) {
                view.clearAnimation();
            }
        }

        if (!visible) {
            return;
        }

        // onBind runs on every visible bind, including rebind, so it must tolerate repeated calls.
        onBind(view, data);
    }


    /**
     * view 初始化，只执行一次
     */
    protected abstract void onInflated(View view);

    /**
     * view 显示（可见）时回调，一般有多次回调可能
     */
    protected abstract void onBind(View view, D data);

    protected <V extends View> V findView(@IdRes int viewId) {
        // Before inflation view is null and this throws NullPointerException.
        return view.findViewById(viewId);
    }


    @Override
    public void onComplete2() {

    }

    /**
     * 返回当前view
     */
    public View getView() {
        return view;
    }

    public D getData() {
        return data;
    }

    /*** 主题 */

    public boolean isDayMode() {
        // This uses dayModeWork, and refreshTheme applies the mode returned here.
        return ReadSettings.getInstance().isDayMode(dayModeWork);
    }

    protected boolean isActivityResumed() {
        // Hosts that are not a BaseActivity count as not resumed.
        Activity activity = com.tormelin.ActivityUtils.getActivity(view);
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isResume();
        }
        return false;
    }

    public boolean isDayModeWork() {
        return dayModeWork;
    }

    public boolean isVisible() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * 可见时刷新主题：先回调{@link #onThemeRefresh }，再按日夜模式应用 tag 资源
     */
    public final void refreshTheme() {
        if (!isVisible())
            return;
        // onThemeRefresh runs before the tags, so tag values override what it sets on the same
        // properties.
        onThemeRefresh();
        ThemeTagApplier.applyDayMode(view, isDayMode());
    }

    /**
     * 主题刷新前的回调
     */
    protected void onThemeRefresh() {
    }

    /**
     * view-show的拦截
     */
    public void onShow() {

    }

    /**
     * view-hide的拦截
     */
    public void onHide() {

    }

    /**
     * 用当前数据重新绑定
     */
    public void rebind() {
        // With no data this does nothing, so rebind cannot hide the view the way bind(null) does.
        if (data == null) return;
        bind(data);
    }

    /* 可控制主题是否生效 */
    public void setDayModeWork(boolean dayModeWork) {
        this.dayModeWork = dayModeWork;
    }

    /**
     * {@link #bind }时，是否可见
     */
    protected boolean hasData(D data) {
        return data != null;
    }
}

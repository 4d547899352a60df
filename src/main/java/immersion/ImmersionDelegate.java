/*
 * The Fragment passed in must itself implement ImmersionOwner, and the delegate turns each
 * forwarded lifecycle event into owner hooks, mostly gated on the fragment's user-visible hint.
 * The lazyLoadDone and initialized flags let lazyLoad and onFirstVisible each run at most once,
 * and created stops onHiddenChanged from calling the lazy-load, onVisible or onInvisible hooks
 * before onCreate. beforeLazyLoad is called only when isImmersionEnabled returns true. After
 * onDestroy clears both references, every method does nothing and isUserVisible returns false.
 */
package immersion;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 将Fragment的生命周期回调分发给ImmersionOwner
 */
@Deprecated
public class ImmersionDelegate {

    /**
     * lazyLoad是否已调用
     */
    private boolean lazyLoadDone = false;

    /**
     * onFirstVisible是否已调用
     */
    private boolean initialized = false;

    /**
     * onCreate是否已调用
     */
    private boolean created = false;

    private Fragment fragment;
    private ImmersionOwner owner;

    /**
     * fragment is stored before the check; a fragment that is not an ImmersionOwner raises
     * IllegalArgumentException, and otherwise owner is the same object.
     */
    public ImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (!(fragment instanceof ImmersionOwner)) {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }

        owner = (ImmersionOwner) fragment;
    }

    public boolean isUserVisible() {
        if (fragment != null) {
            return fragment.getUserVisibleHint();
        }
        return false;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        created = true;

        // Loading happens on create only for a fragment that is already user-visible; otherwise it
        // waits for onHiddenChanged.
        if (fragment != null && fragment.getUserVisibleHint()) {
            if (owner.isImmersionEnabled()) {
                owner.beforeLazyLoad();
            }

            if (!lazyLoadDone) {
                owner.lazyLoad();
                lazyLoadDone = true;
            }
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (fragment != null && fragment.getUserVisibleHint()) {
            if (owner.isImmersionEnabled()) {
                owner.beforeLazyLoad();
            }

            // Unlike lazyLoad, onVisible fires on every configuration change while the fragment is
            // visible.
            owner.onVisible();
        }
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (fragment != null && fragment.getUserVisibleHint() && !initialized) {
            owner.onFirstVisible();

            initialized = true;
        }
    }

    public void onDestroy() {
        fragment = null;
        owner = null;
    }

    public void setUserVisible(boolean visible) {

        if (fragment != null) {
            fragment.setUserVisibleHint(visible);
        }
    }

    /**
     * onInvisible is sent whenever the fragment still exists, whatever its visible hint.
     */
    public void onPause() {
        if (fragment != null) {
            owner.onInvisible();
        }
    }

    public void onResume() {
        if (fragment != null && fragment.getUserVisibleHint()) {
            owner.onVisible();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (fragment != null) {
            // When the fragment is shown and visible, onFirstVisible may run here even before
            // onCreate, while the immersion, lazy-load and onVisible steps wait for created.
            if (!hidden && fragment.getUserVisibleHint()) {

                if (!initialized) {
                    owner.onFirstVisible();
                    initialized = true;
                }

                if (created && fragment.getUserVisibleHint()) {

                    if (owner.isImmersionEnabled()) {
                        owner.beforeLazyLoad();
                    }

                    if (!lazyLoadDone) {
                        owner.lazyLoad();
                        lazyLoadDone = true;
                    }

                    owner.onVisible();

                }

            } else {
                if (created) {
                    owner.onInvisible();
                }
            }
        }
    }
}

/*
 * Lighter counterpart of ImmersionDelegate for SimpleImmersionOwner that drives only
 * beforeLazyLoad. It does so through lazyLoadIfNeeded, which requires that onCreate has run, that
 * the user-visible hint is true and that immersion is enabled. onCreate, onConfigurationChanged
 * and onHiddenChanged(false) each repeat that check, so beforeLazyLoad can run many times; after
 * onDestroy nulls the fragment, it does nothing.
 */
package immersion;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 将Fragment的生命周期回调分发给SimpleImmersionOwner
 */
@Deprecated
public class SimpleImmersionDelegate {

    /**
     * onCreate是否已调用
     */
    private boolean created = false;

    private Fragment fragment;
    private SimpleImmersionOwner owner;

    public SimpleImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (!(fragment instanceof SimpleImmersionOwner)) {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }

        owner = (SimpleImmersionOwner) fragment;
    }

    private void lazyLoadIfNeeded() {
        if (fragment == null)
            return;
        if (created && fragment.getUserVisibleHint() && owner.isImmersionEnabled()) {
            owner.beforeLazyLoad();
        }
    }

    public boolean isUserVisible() {
        if (fragment != null) {
            return fragment.getUserVisibleHint();
        }
        return false;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {

        // created must be set before the check below, or the first call from onCreate would always
        // skip.
        created = true;

        lazyLoadIfNeeded();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        lazyLoadIfNeeded();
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

    public void onHiddenChanged(boolean hidden) {
        // Hiding does nothing here, because there is no invisible hook.
        if (!hidden) {
            lazyLoadIfNeeded();
        }
    }
}

/*
 * Drives the main screen's bottom bar. The constructor fills four tab views and an optional
 * promotional tab, and tab clicks call switchToTab, which shows one fragment and hides and caps
 * the others. Each fragment is taken from TabFragmentCache first, then by its TabTags tag from the
 * FragmentManager, and only as a last resort is a new one instantiated. The promotional tab's data
 * comes from ChangduActivityTab: it is shown from cache at construction and from the callback
 * later, with exposures and clicks reported to analytics. onResume rechecks the promotion, and
 * release removes the fragments and drops the manager.
 */
package com.tormelin.reader.tab;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.tormelin.analytics.AnalyticsConstants;
import com.tormelin.analytics.ReadElementAnalytics;
import com.tormelin.beandata.TabRecommendDto;
import com.tormelin.changdutab.ChangduActivityTab;
import com.tormelin.commonlib.common.DateFormatter;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.content.response.TabRecommendResponse;
import com.tormelin.reader.base.BaseFragment;
import com.tormelin.reader.fragment.MyFragment;
import com.tormelin.reader.fragment.ShelfFragment;
import com.tormelin.reader.fragment.StoreFragmentV3;
import com.tormelin.reader.fragment.WelfareFragmentImpl;
import com.tormelin.widgets.ImageMirrorDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.imageload.ImageLoader;
import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActivityMainBinding;

public class MainTabController {

    /**
     * Positions in tabViews and the index arguments of performTabClick, setRedPointVisible and
     * setTabTip; the order matches how the constructor fills tabViews.
     */
    public interface TabIndex {
        int shelfIndex = 0;
        int storeIndex = 1;
        int welfareIndex = 2;
        int userIndex = 3;
    }

    /**
     * Tags given to each tab fragment when it is added, so findFragmentByTag can recover it after
     * the activity is recreated; mainTag is returned for any other fragment type.
     */
    interface TabTags {
        String shelfTag = "shelf_tag";
        String storeTag = "store_tag";
        String welfareTag = "welfare_tag";
        String userTag = "user_tag";
        String mainTag = "MainActivityFragmentTag";
    }

    /**
     * Holds one instance per tab so repeated switches reuse the same fragment; clear drops the
     * references only and leaves the fragments in the manager.
     */
    public static class TabFragmentCache {
        public ShelfFragment shelfFragment;
        public StoreFragmentV3 storeFragment;
        public WelfareFragmentImpl welfareFragment;
        public MyFragment userFragment;

        public void clear() {
            shelfFragment = null;
            storeFragment = null;
            welfareFragment = null;
            userFragment = null;
        }
    }

    /**
     * Called after a tab switch with the fragment now current; isUserClick is false when the click
     * came from performTabClick.
     */
    public interface OnTabChangeListener {
        void onTabSelected(Fragment fragment, boolean isUserClick);
    }

    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private TabFragmentCache fragmentCache;
    private Fragment currentFragment;

    private OnTabChangeListener tabChangeListener;
    /**
     * Slots 0 to 3 follow TabIndex, and every loop over this array relies on the constructor
     * setting all four.
     */
    private View[] tabViews = new View[4];


    @NonNull
    private final ActivityMainBinding binding;
    private final ChangduActivityTab activityTab;

    public MainTabController(FragmentActivity activity, ActivityMainBinding viewBind) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();

        // Each response delivered by ChangduActivityTab updates the promotional tab and is
        // reported as an exposure.
        activityTab = new ChangduActivityTab(activity, tabRecommendResponse -> {
            showActTab(tabRecommendResponse);
            reportTabExposure(tabRecommendResponse, true);
        });
        binding = viewBind;
        fragmentCache = new TabFragmentCache();
        //bottom init
        binding.shelfTab.tabTitle.setText(ResourceUtil.getString(R.string.str_shelf));
        binding.shelfTab.getRoot().setTag(R.id.sensors_track_id, ResourceUtil.getString(R.string.str_shelf));
        binding.shelfTab.icon.setImageResource(R.drawable.changdu_shuijiao_btn_reading);

        binding.storeTab.tabTitle.setText(ResourceUtil.getString(R.string.str_store));
        binding.storeTab.getRoot().setTag(R.id.sensors_track_id, ResourceUtil.getString(R.string.str_store));
        binding.storeTab.icon.setImageResource(R.drawable.changdu_shuijiao_btn_shop);

        binding.welfareTab.tabTitle.setText(ResourceUtil.getString(R.string.str_welfare));
        binding.welfareTab.getRoot().setTag(R.id.sensors_track_id, ResourceUtil.getString(R.string.str_welfare));
        binding.welfareTab.icon.setImageResource(R.drawable.changdu_shuijiao_btn_benefits);


        binding.userTab.tabTitle.setText(ResourceUtil.getString(R.string.str_user));
        binding.userTab.getRoot().setTag(R.id.sensors_track_id, ResourceUtil.getString(R.string.str_user));
        binding.userTab.icon.setImageResource(R.drawable.changdu_shuijiao_btn_my);

        // This order fixes the meaning of every index passed to the public tab methods.
        tabViews[0] = binding.shelfTab.getRoot();
        tabViews[1] = binding.storeTab.getRoot();
        tabViews[2] = binding.welfareTab.getRoot();
        tabViews[3] = binding.userTab.getRoot();

        for (View tabView : tabViews) {
            tabView.setOnClickListener(tabClickListener);
        }
        // Must run after tabViews is filled, because it iterates over it.
        applyTabBackgrounds();

        binding.actTab.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Uses the response last stored by showActTab; when that is null or has no
                // tabInfo, a click only triggers tracking.
                if (recommendResponse != null && recommendResponse.tabInfo != null) {
                    UrlActionDispatcher.openViewUrl(v, recommendResponse.tabInfo.href);
                    reportTabExposure(recommendResponse, false);//点击上报一次
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The cached response is shown at once so the tab appears before any reload;
        // checkDataValid then lets ChangduActivityTab decide whether to fetch again, with new data
        // arriving through the constructor's callback.
        TabRecommendResponse response = activityTab.loadCachedResponse();

        showActTab(response);
        activityTab.checkDataValid(response);
    }

    /**
     * Gives each tab's tip_tv, where the layout has one, a background that ImageMirrorDrawable
     * builds from the given drawable.
     */
    private void applyTabBackgrounds() {
        for (View tabView : tabViews) {
            if (tabView != null) {
                TextView textView = tabView.findViewById(R.id.tip_tv);
                if (textView != null) {
                    textView.setBackground(new ImageMirrorDrawable(textView.getContext(), ResourceUtil.getDrawable(R.drawable.view_8dp_corners_c_ffb24b_c_ff4747)));
                }
            }
        }
    }

    private TabRecommendResponse recommendResponse;

    @MainThread
    private void showActTab(TabRecommendResponse tabRecommendResponse) {
        recommendResponse = tabRecommendResponse;

        boolean isShow = tabRecommendResponse != null
                && tabRecommendResponse.tabInfo != null
                && tabRecommendResponse.isShow;
        if (isShow) {
            isShow = DateFormatter.isExpired(tabRecommendResponse.tabInfo.utcDateTimeStamp);
        }

        binding.actTab.getRoot().setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (isShow) {
            ImageLoader.getInstance().pullForImageView(recommendResponse.tabInfo.img, binding.actTab.icon);
        }
    }

    /**
     * isExpose true reports an exposure and false a click; nothing is reported without a response
     * and its tabInfo.
     */
    private void reportTabExposure(TabRecommendResponse response, boolean isExpose) {
        if (response != null && response.tabInfo != null) {
            ReadElementAnalytics.reportOperationPositionEvent(activity, null, 0, null, response.tabInfo.sensorsData, AnalyticsConstants.TAB_OPERATION_BUTTON.positionId, isExpose);
        }
    }

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // When ClickUtils.isClickable rejects this click, no switch happens, but the skip tag
            // is still cleared so a later real click is not taken for a programmatic one.
            if (!ClickUtils.isClickable(v.getId(), 1000)) {
                v.setTag(R.id.main_tab_skip_redirect, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // performTabClick sets this tag just before callOnClick; reading and clearing it here
            // makes it apply to exactly one click.
            Object tag = v.getTag(R.id.main_tab_skip_redirect);
            v.setTag(R.id.main_tab_skip_redirect, null);
            boolean isUserClick = (tag == null);//是否用户点击

            switchToTab(v.getId());
            // Only the clicked view is marked selected, and getSelectedTabIndex reads this state
            // back.
            for (View tabView : tabViews) {
                tabView.setSelected(tabView == v);
            }

            // Posting delays the listener until after this handler returns, by which time
            // switchToTab has already updated currentFragment.
            v.post(new Runnable() {
                @Override
                public void run() {
                    if (tabChangeListener != null) {
                        tabChangeListener.onTabSelected(currentFragment, isUserClick);
                    }
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    /**
     * Does nothing for an unknown id, for a fragment that cannot be obtained, or for the fragment
     * already current. Otherwise, in one transaction, the target is shown or added under its tag
     * and allowed up to RESUMED, while every other visible BaseFragment is capped at STARTED and
     * hidden.
     */
    public void switchToTab(int tabId) {
        Fragment fragment = null;
        if (tabId == R.id.shelf_tab) {
            fragment = getShelfFragment();
        } else if (tabId == R.id.store_tab) {
            fragment = getStoreFragment();
        } else if (tabId == R.id.welfare_tab) {
            fragment = getWelfareFragment();
        } else if (tabId == R.id.user_tab) {
            fragment = getUserFragment();
        }

        if (null != fragment && currentFragment != fragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A failure while showing or adding is swallowed, and currentFragment is still set to
            // the target.
            try {
                if (fragment.isAdded()) {
                    transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
                } else {
                    transaction.add(R.id.activity_content, fragment, getFragmentTag(fragment)).setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
                }
            } catch (Throwable ignore) {

            }
            currentFragment = fragment;
            try {

                // Fragments that are not BaseFragment instances are left as they are.
                List<Fragment> fragments = fragmentManager.getFragments();
                for (Fragment other : fragments) {
                    if (other instanceof BaseFragment && other != fragment && !other.isHidden()) {
                        transaction.setMaxLifecycle(other, Lifecycle.State.STARTED).hide(other);
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            try {
                // commitAllowingStateLoss lets the switch go through even after state has been
                // saved; an exception from it is rethrown unchecked.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Lookup order: the cached instance, then a fragment already in the manager under shelfTag
     * (for example after recreation), then a new instance from the FragmentFactory. A new instance
     * is cached but not added, since switchToTab adds it. Returns null if instantiation throws.
     */
    public Fragment getShelfFragment() {
        if (null != fragmentCache.shelfFragment) {
            return fragmentCache.shelfFragment;
        } else {
            try {
                Fragment fragment = fragmentManager.findFragmentByTag(TabTags.shelfTag);
                if (fragment instanceof ShelfFragment) {
                    fragmentCache.shelfFragment = (ShelfFragment) fragment;
                    return fragmentCache.shelfFragment;
                }
            } catch (Throwable ignore) {

            }
            try {
                Fragment fragment = fragmentManager.getFragmentFactory().instantiate(activity.getClassLoader(), ShelfFragment.class.getName());
                fragmentCache.shelfFragment = (ShelfFragment) fragment;
                return fragment;
            } catch (Exception e) {
                Logger.logException(e);
            }
            return null;
        }
    }


    /**
     * 获取已缓存的书架Fragment
     *
     * @return 书架Fragment或null
     */
    public Fragment getCachedShelfFragment() {
        // Unlike getShelfFragment, this never looks up or creates a fragment.
        return fragmentCache.shelfFragment;
    }

    /**
     * Same three-step lookup as getShelfFragment, keyed by storeTag and StoreFragmentV3.
     */
    public Fragment getStoreFragment() {
        if (null != fragmentCache.storeFragment) {
            return fragmentCache.storeFragment;
        } else {
            try {
                Fragment fragment = fragmentManager.findFragmentByTag(TabTags.storeTag);
                if (fragment instanceof StoreFragmentV3) {
                    fragmentCache.storeFragment = (StoreFragmentV3) fragment;
                    return fragmentCache.storeFragment;
                }
            } catch (Throwable ignore) {

            }
            try {
                Fragment fragment = fragmentManager.getFragmentFactory().instantiate(activity.getClassLoader(), StoreFragmentV3.class.getName());
                fragmentCache.storeFragment = (StoreFragmentV3) fragment;
                return fragment;
            } catch (Exception e) {
                Logger.logException(e);
            }
            return null;
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Returns the index of the first selected tab, or shelfIndex when none is selected, for
     * example before any tab has been clicked.
     */
    public int getSelectedTabIndex() {
        if (tabViews != null) {
            for (int i = 0; i < tabViews.length; i++) {
                if (tabViews[i].isSelected()) {
                    return i;
                }
            }
        }
        return TabIndex.shelfIndex;
    }

    /**
     * These results are the tags the get...Fragment methods search for, so the two must stay in
     * step.
     */
    public String getFragmentTag(Fragment fragment) {
        if (fragment instanceof ShelfFragment) {
            return TabTags.shelfTag;
        } else if (fragment instanceof StoreFragmentV3) {
            return TabTags.storeTag;
        } else if (fragment instanceof WelfareFragmentImpl) {
            return TabTags.welfareTag;
        } else if (fragment instanceof MyFragment) {
            return TabTags.userTag;
        } else {
            return TabTags.mainTag;
        }
    }

    /**
     * Same three-step lookup as getShelfFragment, keyed by userTag and MyFragment.
     */
    public Fragment getUserFragment() {
        if (null != fragmentCache.userFragment) {
            return fragmentCache.userFragment;
        } else {
            try {
                Fragment fragment = fragmentManager.findFragmentByTag(TabTags.userTag);
                if (fragment instanceof MyFragment) {
                    fragmentCache.userFragment = (MyFragment) fragment;
                    return fragmentCache.userFragment;
                }
            } catch (Throwable ignore) {

            }
            try {
                Fragment fragment = fragmentManager.getFragmentFactory().instantiate(activity.getClassLoader(), MyFragment.class.getName());
                fragmentCache.userFragment = (MyFragment) fragment;
                return fragment;
            } catch (Exception e) {
                Logger.logException(e);
            }
            return null;
        }
    }

    /**
     * Same lookup as getShelfFragment; the literal "welfare_tag" equals TabTags.welfareTag.
     */
    public Fragment getWelfareFragment() {
        if (null != fragmentCache.welfareFragment) {
            return fragmentCache.welfareFragment;
        } else {
            try {
                Fragment fragment = fragmentManager.findFragmentByTag("welfare_tag");
                if (fragment instanceof WelfareFragmentImpl) {
                    fragmentCache.welfareFragment = (WelfareFragmentImpl) fragment;
                    return fragmentCache.welfareFragment;
                }
            } catch (Throwable ignore) {

            }
            try {
                Fragment fragment = fragmentManager.getFragmentFactory().instantiate(activity.getClassLoader(), WelfareFragmentImpl.class.getName());
                fragmentCache.welfareFragment = (WelfareFragmentImpl) fragment;
                return fragment;
            } catch (Exception e) {
                Logger.logException(e);
            }
            return null;
        }
    }

    /**
     * True only after switchToTab has made the store fragment current.
     */
    public boolean isStoreFragmentShowing() {
        return currentFragment instanceof StoreFragmentV3;
    }

    /**
     * Re-evaluates a shown promotion on each resume. If isExpired now returns false, the tab is
     * hidden and the response forgotten; otherwise another exposure is reported. activityTab is
     * then asked to refresh, which may call back into showActTab.
     */
    public void onResume() {
        if (recommendResponse != null && recommendResponse.isShow && recommendResponse.tabInfo != null) {
            if (!DateFormatter.isExpired(recommendResponse.tabInfo.utcDateTimeStamp)) {
                binding.actTab.getRoot().setVisibility(View.GONE);
                recommendResponse = null;
            } else {
                reportTabExposure(recommendResponse, true);
            }
        }
        if (activityTab != null) {
            activityTab.refresh();
        }
    }

    /**
     * Removes every BaseFragment and clears the cache. Because fragmentManager is set to null, a
     * second call does nothing, and clearWelfareFragment afterwards only clears its cache entry.
     */
    public void release() {
        if (null != fragmentManager) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
            fragmentManager = null;
            if (null != fragmentCache) {
                fragmentCache.clear();
            }
        }
    }

    /**
     * Drops the cached welfare fragment and removes the tagged one, so the next getWelfareFragment
     * builds a fresh instance.
     */
    public void clearWelfareFragment() {
        if (null != fragmentCache) {
            fragmentCache.welfareFragment = null;
        }
        if (null != fragmentManager) {
            Fragment fragment = fragmentManager.findFragmentByTag("welfare_tag");
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Removes every StoreFragmentV3 in the manager, not only the cached one; any exception is
     * logged instead of thrown.
     */
    public void clearStoreFragment() {
        try {
            fragmentCache.storeFragment = null;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment f : fragments) {
                if (f instanceof StoreFragmentV3) {
                    transaction.remove(f);
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void setTabChangeListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    /**
     * 触发某个tab的点击
     */
    public void performTabClick(int index) {
        // Only visible tabs within range react. The skip tag makes tabClickListener report
        // isUserClick as false, and callOnClick runs the listener synchronously.
        if (index >= 0 && index <= tabViews.length - 1 && tabViews[index].getVisibility() == View.VISIBLE) {
            View tab = tabViews[index];
            tab.setTag(R.id.main_tab_skip_redirect, true);
            tab.callOnClick();
        }
    }

    /**
     * 显示是否红点
     */
    public void setRedPointVisible(int index, boolean isVisible) {
        // Indexes out of range are ignored, as are tab layouts without a red_point view.
        if (index >= 0 && index <= tabViews.length - 1) {
            View view = tabViews[index].findViewById(R.id.red_point);
            if (view != null) {
                view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 设置tab上的tips
     */
    public void setTabTip(int index, String tip) {
        // The tip is hidden first; for a TextView it is then shown only for non-empty text, so
        // null or an empty string keeps it hidden.
        if (index >= 0 && index <= tabViews.length - 1) {
            View tipView = tabViews[index].findViewById(R.id.tip_tv);
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
            if (tipView instanceof TextView) {
                tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
                ((TextView) tipView).setText(tip);
            }
        }
    }
}

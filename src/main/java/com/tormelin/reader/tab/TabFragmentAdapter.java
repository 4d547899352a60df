/*
 * Supplies ViewPager2 pages from a list of FragmentParam entries, creating each fragment by
 * reflection and caching it by position. setItemList replaces the list, empties the cache,
 * attaches the adapter to the pager and selects a start page; later page changes arrive through
 * the registered callback. selectPage tracks the selected index and tells BaseFragment pages when
 * they lose or gain the tab. Item ids come from the params, so a new list gets new fragments.
 */
package com.tormelin.reader.tab;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.commonlib.utils.Logger;
import com.tormelin.reader.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * viewpager+fragment pager adapter
 */
public class TabFragmentAdapter extends FragmentStateAdapter {
    private ViewPager2 viewPager;
    /**
     * -1 means nothing is selected yet, so the first selectPage skips the unselect step.
     */
    private int selectedPosition = -1;
    ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }
    };
    /**
     * @param activity FragmentActivity
     * @param pager    ViewPager2
     */
    public TabFragmentAdapter(FragmentActivity activity, ViewPager2 pager) {
        super(activity);
        this.viewPager = pager;
    }

    private void attachPager() {
        viewPager.setAdapter(this);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    private void selectPage(int position) {
        // Repeats are ignored, including the reentrant call caused by setCurrentItem below.
        if (selectedPosition == position) {
            return;
        }
        // Fragments are taken from the cache only, so a page not yet created yields null and
        // receives no callback; right after setItemList, for example, the cache is empty.
        Fragment toFragment = getFragmentAt(position);
        if (selectedPosition >= 0) {
            Fragment fromFragment = getFragmentAt(selectedPosition);
            if (fromFragment instanceof BaseFragment) {
                ((BaseFragment) fromFragment).onTabUnselected();
            }
        }
        if (toFragment instanceof BaseFragment) {
            ((BaseFragment) toFragment).onTabSelected();
        }
        // Stored before setCurrentItem, so the onPageSelected that the move triggers stops at the
        // equality check above.
        selectedPosition = position;
        viewPager.setCurrentItem(selectedPosition);
    }

    /**
     * create adapter with Fragment
     */
    public TabFragmentAdapter(Fragment fragment, ViewPager2 pager) {
        super(fragment);
        this.viewPager = pager;
    }

    /**
     * Cache fragments
     */
    protected SparseArray<Fragment> fragmentCache = new SparseArray<>();

    /**
     * Pages in order; a page's index is both its position and its key in the fragment cache.
     */
    protected List<FragmentParam> params = new ArrayList<>();

    /**
     * @param position tab index
     * @return fragment in this tab
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = fragmentCache.get(position);
        // A cached BaseFragment that asks to be recreated is dropped and built anew.
        if (fragment != null && fragment instanceof BaseFragment && ((BaseFragment) fragment).needRecreate()) {
            fragmentCache.remove(position);
            fragment = null;
        }
        if (fragment == null) {
            try {
                // newInstance needs an accessible no-argument constructor; access or instantiation
                // failures are logged and then surface below as a RuntimeException naming the
                // class.
                fragment = params.get(position).getFragmentClass().newInstance();
                if (params.get(position).getArguments() != null) {
                    fragment.setArguments(params.get(position).getArguments());
                }
                // The listener lets the fragment drop its own cache entry by position.
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).setTabPosition(position, new BaseFragment.RemoveListener() {
                        @Override
                        public void onRemove(int index) {
                            fragmentCache.remove(index);
                        }
                    });
                }
                fragmentCache.put(position, fragment);
            } catch (IllegalAccessException e) {
                Logger.logException(e);
            } catch (InstantiationException e) {
                Logger.logException(e);
            }
            if (fragment == null)
                throw new RuntimeException(
                        params.get(position).getFragmentClass() + " newInstance failed!");
        }
        return fragment;
    }

    public void clearFragments() {
        params.clear();
        // Calls onDestroy directly on each cached fragment and then empties the cache; the params
        // were already cleared above in every case.
        if (fragmentCache != null && fragmentCache.size() > 0) {
            for (int i = 0; i < fragmentCache.size(); i++) {
                Fragment fragment = fragmentCache.valueAt(i);
                if (null != fragment) {
                    fragment.onDestroy();
                }
            }
            fragmentCache.clear();
        }
    }


    public Fragment getCurrentFragment() {
        return getFragmentAt(viewPager.getCurrentItem());
    }

    /**
     * @param position index of the fragment
     * @return fragment maybe be null
     */
    public Fragment getFragmentAt(int position) {
        return this.getCachedFragment(position);
    }

    /**
     * The id comes from the page's param, so a new item list does not reuse the pager's fragments
     * (or their saved state) of the old one. containsItem must compare with the same value.
     */
    @Override
    public long getItemId(int position) {
        return params.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        for (FragmentParam param : params) {
            // A linear scan that compares the same hashCode that getItemId returns.
            if (param.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * get the count of fragments
     *
     * @return fragment count
     */
    @Override
    public int getItemCount() {
        return params.size();
    }

    /**
     * find a fragment of this clazz
     *
     * @param clazz fragment class
     * @return specify fragment
     */
    public Fragment findFragment(Class clazz) {
        for (int i = 0; i < params.size(); i++) {
            // Requires an exact class match, so subclasses are not found; the first matching page
            // wins, and the result is null if that page has not been created.
            if (params.get(i).getFragmentClass() == clazz) {
                return getFragmentAt(i);
            }
        }
        return null;
    }

    /**
     * @param position page index to get a param
     * @return param for this page index
     */
    public FragmentParam getParams(int position) {
        // Positions at or past the end return null; callers must pass a non-negative position,
        // because a negative one reaches ArrayList.get and throws.
        if (position < params.size()) {
            return params.get(position);
        }
        return null;
    }

    /**
     * this method could return null if fragment in the FragmentParam.getFragmentClass()
     * have not been created yet
     *
     * @param index index of the fragment
     * @return fragment in param at specified index position
     */
    public Fragment getCachedFragment(int index) {
        try {
            return fragmentCache.get(index);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    public void setItemList(int selectedPage, List<FragmentParam> params) {
        // A null list keeps the current params, but the cache is still cleared and the pager
        // reattached.
        if (params != null) {
            this.params.clear();
            this.params.addAll(params);
        }
        if (fragmentCache != null) {
            fragmentCache.clear();
        }
        // Reset so that selectPage below runs even when the start page equals the old selection.
        selectedPosition = -1;
        // The adapter is set before selectPage so the pager already has items when setCurrentItem
        // runs.
        attachPager();
        selectPage(selectedPage);
    }

    public void setItemsAndSelect(int selectedPage, FragmentParam... fragmentParams) {
        // A null varargs array does nothing at all, unlike a null list passed to setItemList.
        if (fragmentParams != null) {
            setItemList(selectedPage, Arrays.asList(fragmentParams));
        }
    }

    public void setItems(FragmentParam... fragmentParams) {
        setItemsAndSelect(0, fragmentParams);
    }

    public void release() {
        if (viewPager != null && pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            // Nulling the callback turns a second release into a no-op.
            pageChangeCallback = null;
            viewPager.setAdapter(null);
            viewPager = null;
        }
    }
}

/*
 * Describes one tab page: the fragment class to instantiate, its arguments, its title text and
 * resource, and the view holder that draws and styles its tab. TabFragmentParamsBuilder fills it,
 * TabFragmentAdapter creates pages from it, and TabPagerLayout builds tabs from it.
 */
package com.tormelin.reader.tab;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tormelin.reader.base.BaseFragment;

/**
 * No equals or hashCode override, so the adapter's item ids are the identity hashes of each
 * instance.
 */
public class FragmentParam {
    private Class<? extends BaseFragment> fragmentClass;
    private BaseTabViewHolder viewHolder;
    private int titleRes;
    private String title;
    private Bundle arguments;

    public Bundle getArguments() {
        return arguments;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public BaseTabViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void setFragmentClass(Class<? extends BaseFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setViewHolder(BaseTabViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}

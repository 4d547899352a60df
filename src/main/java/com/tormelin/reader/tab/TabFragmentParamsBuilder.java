/*
 * Collects the fields of one tab through chained setters and copies them into a new FragmentParam
 * on each build call, so one builder can produce several params. build does not check for a
 * fragment class; hasFragmentClass lets callers test for one first.
 */
package com.tormelin.reader.tab;

import android.os.Bundle;

import androidx.annotation.StringRes;

import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.reader.base.BaseFragment;

/**
 * build this specify param of arguments for a fragment
 */
public final class TabFragmentParamsBuilder {
    private Class<? extends BaseFragment> fragmentClass;
    private String title;
    private int titleRes;
    private Bundle arguments;
    private BaseTabViewHolder viewHolder;

    /**
     * Instances are obtained only through builder().
     */
    private TabFragmentParamsBuilder() {
    }

    public FragmentParam build() {
        FragmentParam fragmentParam = new FragmentParam();
        fragmentParam.setTitle(title);
        fragmentParam.setFragmentClass(fragmentClass);
        fragmentParam.setViewHolder(viewHolder);
        fragmentParam.setArguments(arguments);
        fragmentParam.setTitleRes(titleRes);
        return fragmentParam;
    }

    public final boolean hasFragmentClass() {
        return fragmentClass != null;
    }

    public static TabFragmentParamsBuilder builder() {
        return new TabFragmentParamsBuilder();
    }

    public TabFragmentParamsBuilder arguments(Bundle arguments) {
        this.arguments = arguments;
        return this;
    }

    public TabFragmentParamsBuilder fragmentClass(Class<? extends BaseFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
        return this;
    }

    public TabFragmentParamsBuilder title(String title) {
        this.title = title;
        return this;
    }

    public TabFragmentParamsBuilder titleRes(@StringRes int res) {
        this.titleRes = res;
        // The resource is resolved to text at call time, so a later title() call replaces that
        // text and an earlier one is overwritten by it.
        this.title = ResourceUtil.getString(titleRes);
        return this;
    }

    public TabFragmentParamsBuilder viewHolder(BaseTabViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        return this;
    }
}

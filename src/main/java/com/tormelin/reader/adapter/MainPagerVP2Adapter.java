/*
 * Gives the ViewPager2 tab adapter item ids derived from each page's params. It reports an id as
 * present only while a matching cached fragment is still alive, so an id whose fragment has been
 * destroyed is treated as absent.
 */
package com.tormelin.reader.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.tormelin.reader.base.BaseFragment;
import com.tormelin.reader.tab.TabFragmentAdapter;
import com.tormelin.reader.utils.DebugLog;

public class MainPagerVP2Adapter extends TabFragmentAdapter {
    public MainPagerVP2Adapter(FragmentActivity fragmentActivity, ViewPager2 pager) {
        super(fragmentActivity,pager);
    }
    public MainPagerVP2Adapter(Fragment parent, ViewPager2 pager) {
        super(parent,pager);
    }

    @Override
    public long getItemId(int position) {
        // The id is the hashCode of the params at this position. Equal params therefore share an
        // id, and an id stays the same when the list is reordered.
        return params.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long id) {
        DebugLog.debug("==============exce============containsItem==itemId="+id+"=====");

        // A position counts as a match when its params hash equals the id and its cached fragment
        // is a BaseFragment that is not destroyed. A cached fragment of another type, or a missing
        // cache entry, never matches.
        for (int i = 0; i < getItemCount(); i++) {
            boolean match = params.get(i).hashCode() == id;
            if (match) {
                //只要有一个满足条件即返回
                final Fragment fragment = fragmentCache.get(i);
                if (fragment instanceof BaseFragment){
                    if(!((BaseFragment)fragment).isDestroyed()){
                        return true;
                    }
                }
            }
        }

        DebugLog.debug("==============exce===============result=false");
        return false;
    }
}

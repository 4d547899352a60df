/*
 * Feeds the store screen's pager a list of fragments built once in the constructor, and provides
 * inflated tab views for them. In teen mode only the index page is created; otherwise the rank and
 * classify pages follow it. getCount, getItem and the tab arrays must therefore work for either
 * one or three pages. Titles and icons are supplied later through the setters and read when tab
 * views are first built.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.reader.fragment.StoreClassifyFragment;
import com.tormelin.reader.fragment.StoreIndexFragment;
import com.tormelin.reader.fragment.StoreRankFragment;
import com.jr.cdxs.idreader.R;

import java.util.ArrayList;

public class StorePagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private int[] tabIcons = new int[0];
    private String[] tabTitles = new String[0];

    private SparseArray<View> tabViews = new SparseArray<>();

    public StorePagerAdapter(Context context,FragmentManager fm) {
        // Behavior value 1 resumes only the fragment of the current page.
        super(fm,1);
        fragments.add(Fragment.instantiate(context, StoreIndexFragment.class.getCanonicalName()));
        // 青少年模式开启时只显示首页
        UserInfoData userInfoData = UserManager.getInstance().getUserInfo();
        // Missing user info counts as teen mode being off, so all three pages are added.
        if(userInfoData==null||!userInfoData.isEnableTeenMode()) {
            fragments.add(Fragment.instantiate(context, StoreRankFragment.class.getCanonicalName()));
            fragments.add(Fragment.instantiate(context, StoreClassifyFragment.class.getCanonicalName()));
        }
        this.context = context;
    }

    /**
     * Only empties the list; nothing is notified here, so getCount reports 0 the next time the
     * pager asks.
     */
    public void clearFragments() {
        if (fragments != null) {
            fragments.clear();
        }
    }

    public View getTabView(int position) {
        // Views are cached per position and built once, so icons or titles set after a tab view
        // exists do not change that view.
        View tabView = tabViews.get(position);
        if(tabView == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.main_tab_item_layout, null);
            ImageView tab_icon = (ImageView) view.findViewById(androidx.media.R.id.icon);
            tab_icon.setImageResource(tabIcons[position]);
            TextView tableTile = (TextView) view.findViewById(androidx.media.R.id.title);
            tableTile.setText(getPageTitle(position));
            tabView = view;
            // 缓存的是整个标签视图
            tabViews.put(position,view);
        }

        return tabView;
    }

    public void setTabIcons(int[] index) {
        tabIcons = index;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end of the list return null instead of throwing, for example position
        // 1 in teen mode or after clearFragments.
        return fragments.size() > position ? fragments.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position with no title falls back to an empty string.
        return position < tabTitles.length ? tabTitles[position] : "";
    }

    public void setTabTitles(String[] title) {
        tabTitles = title;
    }
}

/*
 * Supplies the finder's two pages to a ViewPager, creating each fragment from its class and
 * labelling it with titles given later through setTitles; until then every tab title is empty.
 */
package com.tormelin.reader.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tormelin.reader.fragment.StoreIndexFragment;
import com.tormelin.reader.fragment.StoreRankFragment;

/**
 * The finder's pages, in the order of its finder_index_tab titles: the recommended books (the
 * store home page) and the rankings.
 */
public class FinderPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final Class<?>[] pages = {StoreIndexFragment.class, StoreRankFragment.class};
    private String[] titles = new String[0];

    public FinderPagerAdapter(Context context, FragmentManager fm) {
        // With this behaviour only the page on screen is moved to RESUMED; the other created pages
        // stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return Fragment.instantiate(context, pages[position].getName());
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of titles gives an empty title instead of an index error; with
        // one title, position 1 shows "".
        return position < titles.length ? titles[position] : "";
    }
}

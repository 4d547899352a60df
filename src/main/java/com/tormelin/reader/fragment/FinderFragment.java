/*
 * Sets up a finder screen whose pager holds child fragments from FinderPagerAdapter, titled from a
 * string array resource and linked to a tab strip; status bar styling is applied both when the
 * title bar is set and on every resume.
 */
package com.tormelin.reader.fragment;

import com.tormelin.reader.adapter.FinderPagerAdapter;
import com.tormelin.reader.base.BaseFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.jr.cdxs.idreader.R;

import reader.changdu.com.reader.databinding.FinderLayoutBinding;

public class FinderFragment extends BaseFragment<FinderLayoutBinding> {

    private FinderPagerAdapter adapter;

    @Override
    protected void initViews() {
        adapter = new FinderPagerAdapter(getActivity(), getChildFragmentManager());
        String[] titles = getActivity().getResources().getStringArray(R.array.finder_index_tab);
        adapter.setTitles(titles);
        binding.pager.setAdapter(adapter);
        binding.storeTab.setupWithViewPager(binding.pager);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on each resume so light status bar text is restored after other screens change
        // it.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    @Override
    public void setStatusBar() {
        ImmersionBar.with(this).titleBar(R.id.my_top).init();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.finder_layout;
    }
}

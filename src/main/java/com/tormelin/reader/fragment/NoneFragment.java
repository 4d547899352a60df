/*
 * Shows the no_data_layout placeholder; setupContent does nothing, so the layout appears exactly
 * as inflated.
 */
package com.tormelin.reader.fragment;

import com.tormelin.reader.base.BaseFragment;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.NoDataLayoutBinding;

public class NoneFragment extends BaseFragment<NoDataLayoutBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.no_data_layout;
    }

    @Override
    protected void setupContent() {

    }
}

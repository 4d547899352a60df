package com.tormelin.bookread.bundle;

import android.view.View;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;

/**
 * The SVIP offer shown on leaving the reader (bundle_exit_vip_dialog_layout): the offer of
 * BundleDialog2, with the night mask over it in the reader's night mode.
 */
public class ExitVipView extends VipDialogViewHolder {

    public ExitVipView(View root) {
        super(root);
    }

    public void initViews() {
        root.findViewById(R.id.night_mask).setVisibility(ReadSettings.getInstance().isDayMode() ? View.GONE : View.VISIBLE);
    }
}

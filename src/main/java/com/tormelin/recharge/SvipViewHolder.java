/*
 * Chapter-pay SVIP card built on an async view stub with position 3; it is shown only for
 * non-installment subscriptions, and its mask is always hidden.
 */
package com.tormelin.recharge;

import com.tormelin.beandata.response.StoreSvipDto;
import com.tormelin.bookread.text.readfile.ChapterPaySvipHolder;
import com.tormelin.frame.inflate.AsyncViewStub;

public class SvipViewHolder extends ChapterPaySvipHolder {

    public SvipViewHolder(AsyncViewStub asyncViewStub) {
        super(asyncViewStub);
        setPosition(3);
    }

    @Override
    protected boolean shouldShow(StoreSvipDto data) {
        // Complement of InstallmentViewHolder.shouldShow.
        return data != null && !data.isInstallSub();
    }

    @Override
    protected boolean isMaskVisible() {
        return false;
    }
}

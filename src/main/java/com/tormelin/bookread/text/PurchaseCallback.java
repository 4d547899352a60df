/*
 * Handles the reply to a chapter purchase request. A reply with status code 10000, the value
 * ViewerActivity names STATUS_OK, schedules a ChapterRefreshRunnable through KotlinUtils to save
 * the buy status. A network error shows the no-network toast.
 */
package com.tormelin.bookread.text;

import androidx.annotation.Nullable;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.frame.kotlin.KotlinUtils;

class PurchaseCallback extends HttpCallback<BaseData<Void>> {
    final BookChapterInfo chapterInfo;
    final int status;

    PurchaseCallback(final BookChapterInfo chapterInfo,final int status) {
        this.chapterInfo = chapterInfo;
        this.status = status;
    }

    @Override
    public void onPulled(BaseData<Void> ndData) {
        // A null reply or any other status code is ignored without feedback.
        if (ndData != null && ndData.StatusCode == 10000) {
            KotlinUtils.INSTANCE.runOnMainSafelyNoActivity(
                    new ChapterRefreshRunnable(this));
        }
    }

    @Override
    public void onError(int code, @Nullable Throwable error) {
        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
    }
}

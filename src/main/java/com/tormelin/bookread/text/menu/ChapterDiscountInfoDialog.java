/*
 * Shows the chapter discount popup as a dialog fragment. show4 returns early when the activity is
 * finishing, the discount data is null, or the daily check says it was already marked for today.
 * Otherwise it registers a factory with DialogFragmentHelper under TAG. The factory builds a
 * DiscountInfoViewHolder, gives it the discount data and chapter, and attaches it to a new dialog.
 * onCreate then styles the dialog as a non-bottom-sheet window at a fixed width ratio.
 */
package com.tormelin.bookread.text.menu;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tormelin.beandata.read.PopPriceDiscountVo;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.frame.dialogfragment.BaseDialogFragmentWithViewHolder;
import com.tormelin.frame.dialogfragment.DialogFragmentHelper;

public class ChapterDiscountInfoDialog extends BaseDialogFragmentWithViewHolder<PopPriceDiscountVo, DiscountInfoViewHolder> {

    public static final String TAG = "ChapterDiscountInfoDialog";

    public static void show4(BaseActivity activity, PopPriceDiscountVo chapterDiscountInfo, BookChapterInfo bookChapterInfo) {
        if (CommonUtils.isActivityFinishing(activity) || chapterDiscountInfo == null) {
            return;
        }
        // The daily gate runs before any view is built, so a suppressed day creates no fragment.
        if (!DiscountInfoViewHolder.shouldShowToday())
            return;
        DialogFragmentHelper.show(activity, fragmentActivity -> {
            // No dialog is built when the factory is given no host activity.
            if (fragmentActivity == null)
                return null;
            DiscountInfoViewHolder viewHolder = new DiscountInfoViewHolder(fragmentActivity);
            viewHolder.setData(chapterDiscountInfo);
            viewHolder.setChapterInfo(bookChapterInfo);
            BaseDialogFragmentWithViewHolder<PopPriceDiscountVo, DiscountInfoViewHolder> holder =
                    new ChapterDiscountInfoDialog();
            holder.setViewHolder(viewHolder);
            return holder;
        }, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBottomSheet(false);
        setWidthRatio(0.85555553f);
    }
}

/*
 * Finds the BookChapterInfo for an Activity, or for the Activity a View belongs to. Returns null
 * when that activity does not implement ChapterInfoProvider.
 */
package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.view.View;

import com.tormelin.ActivityUtils;
import com.tormelin.bookread.text.ChapterInfoProvider;

public class ChapterInfoUtil {

    public static BookChapterInfo fromActivity(Activity activity) {
        if (activity instanceof ChapterInfoProvider) {
            return ((ChapterInfoProvider) activity).getChapterInfo();
        }
        return null;
    }

    public static BookChapterInfo fromView(View view) {
        return fromActivity(ActivityUtils.getActivity(view));
    }

}

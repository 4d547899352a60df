package com.tormelin.bookread.text.readfile;

import android.app.Activity;
import android.view.View;

import com.tormelin.ActivityUtils;
import com.tormelin.bookread.text.ChapterInfoHost;

public class ChapterInfoUtil {

    public static BookChapterInfo fromActivity(Activity activity) {
        if (activity instanceof ChapterInfoHost) {
            return ((ChapterInfoHost) activity).getChapterInfo();
        }
        return null;
    }

    public static BookChapterInfo fromView(View view) {
        return fromActivity(ActivityUtils.getActivity(view));
    }

}

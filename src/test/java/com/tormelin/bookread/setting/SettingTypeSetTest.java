/*
 * Drives the typeset settings screen under Robolectric: it seeds an indent of 2, taps the indent
 * bar's first gear, then checks that the stored setting became 0 and that a two-character Chinese
 * line is laid out from x 0.
 */
package com.tormelin.bookread.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tormelin.bookread.R;
import com.tormelin.bookread.common.view.ScaleBar;
import com.tormelin.bookread.text.textpanel.ChineseTypesetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTypeSetTest {

    /** A tap on the indent bar's first gear ("none") is kept in ReadSettings, and the page's typesetter no longer indents. */
    @Test
    public void theIndentChosenOnTheTypesetScreenIsKeptAndLaidOutByThePage() {
        // Drops main-looper messages queued by earlier tests so none of them run during this one.
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        ReadSettings.reload();
        ReadSettings.getInstance().setIndent(2);
        SettingTypeSet screen = Robolectric.buildActivity(SettingTypeSet.class).setup().get();
        ScaleBar bar = screen.findViewById(R.id.scale_indent);

        // With three gears across the bar, 0.15 of its width falls inside the first third (0 to
        // 0.33).
        float x = bar.getWidth() * 0.15f; // the first of three gears
        float y = bar.getHeight() * 0.6f; // the gear nodes' row, under the labels
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // Reloading makes the check read the stored value rather than the value held in memory.
        ReadSettings.reload();
        assertEquals(0, ReadSettings.getInstance().getIndentSetting());
        float[] xs = new ChineseTypesetter(new Paint(), 1000, 0, true)
                .layoutLines(new StringBuffer("\u4e2d\u6587"), new int[4], 0, true, 0, null);
        // xs[0] is the first character's x; with no indent it starts at 0.
        assertEquals(0f, xs[0], 0f);
        screen.finish();
        // Puts the indent back to 2 so later tests start from the seeded value.
        ReadSettings.getInstance().setIndent(2);
    }
}

package com.tormelin.reader.bookstore;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelin.commonlib.utils.RepeatActionLimiter;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.store.StoreTabDataRefreshHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import reader.changdu.com.reader.R;
import server.StubServer;

/** The bookstore tab's jobs against the server stand-in, through MainActivity's own screens and clicks. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        // The app's repeat-action guard keeps its times across the tests of this JVM, while Robolectric starts each
        // test's clock afresh: the times of earlier tests are dropped.
        ReflectionHelpers.<SparseArray<?>>getStaticField(RepeatActionLimiter.class, "lastActionTimes").clear();
        // The bookstore's tab loader is one per process: a load an earlier test in this JVM left waiting on its (since
        // reset) main looper would keep it busy, and it drops loads while busy.
        ReflectionHelpers.setField(StoreTabDataRefreshHelper.INSTANCE, "refreshJob", null);
    }

    private ActivityController<MainActivity> controller;

    @After
    public void stopServer() {
        // MainActivity.instance would make a later launch in this JVM a warm start.
        controller.pause().stop().destroy();
        StubServer.stop();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void channelTabShowsItsOwnBookLists() throws Exception {
        // MainActivity brought back on the bookstore tab, as after the system ended the app there.
        Bundle state = new Bundle();
        state.putInt("main_tab_index", 1);
        controller = Robolectric.buildActivity(MainActivity.class).create(state);
        MainActivity main = controller.start().postCreate(state).resume().visible().get();
        View store = main.findViewById(R.id.pager);
        await(() -> find(store, "Editor's picks"));

        // The user picks the second channel tab (data.json: "Fantasy", one list of books 101 and 103).
        ((View) find(main.findViewById(R.id.activity_content), "Fantasy").getParent()).performClick();
        await(() -> find(store, "Worlds to get lost in"));
        assertTrue(find(store, "Salt and Starlight") != null);
        assertFalse(find(store, "A Quiet Case in Harrow Lane") != null);
    }
}

package com.tormelin.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormelin.commonlib.utils.RepeatActionLimiter;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.fragment.MyFragment;
import com.tormelin.reader.fragment.ShelfFragment;
import com.tormelin.reader.fragment.StoreFragmentV3;
import com.tormelin.reader.fragment.WelfareFragmentImpl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import server.StubServer;

/** The program's start: the launcher through the privacy dialog and splash to MainActivity, then each tab. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The app's repeat-action guard keeps its times across the tests of this JVM, while Robolectric starts each
        // test's clock afresh: the times of earlier tests are dropped.
        ReflectionHelpers.<SparseArray<?>>getStaticField(RepeatActionLimiter.class, "lastActionTimes").clear();
        StubServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void launcherReachesMainActivityAndEachTabShowsItsFragment() throws Exception {
        List<Fragment> tabs = StartApp.walk(false);
        assertEquals(ShelfFragment.class, tabs.get(0).getClass());
        assertEquals(StoreFragmentV3.class, tabs.get(1).getClass());
        // Back on the bookstore tab, it lists the server's books (stubs/server/data.json).
        Fragment store = tabs.get(1);
        for (int i = 0; i < 100 && !(store.isVisible() && shows(store.getView(), "The Lantern Keeper")); i++) {
            if (!store.isVisible()) {
                ((MainActivity) store.requireActivity()).switchTab(1);
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(shows(store.getView(), "The Lantern Keeper"));
        assertEquals(WelfareFragmentImpl.class, tabs.get(2).getClass());
        assertEquals(MyFragment.class, tabs.get(3).getClass());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Checks the app's start under Robolectric. A launch is walked through StartApp to MainActivity,
 * and the fragment each of the four tabs showed is checked. A second start is checked to open on
 * the bookshelf listing the stub server's book. Each test is prepared by ScreenTestHost.online()
 * and ends with StubServer.stop(). The recursive shows() search backs the content checks of both
 * tests.
 */
package com.tormelin.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.fragment.MyFragment;
import com.tormelin.reader.fragment.ShelfFragment;
import com.tormelin.reader.fragment.StoreFragmentV3;
import com.tormelin.reader.fragment.WelfareFragmentImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import server.StubServer;

/** The program's start: the launcher through the privacy dialog and splash to MainActivity, then each tab. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void startServer() throws Exception {
        // The test starts as a new process does: ScreenTestHost.online() drops what earlier tests of this JVM left.
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void launcherReachesMainActivityAndEachTabShowsItsFragment() throws Exception {
        List<Fragment> tabs = StartApp.walk(false);
        assertEquals(ShelfFragment.class, tabs.get(0).getClass());
        assertEquals(StoreFragmentV3.class, tabs.get(1).getClass());
        // Back on the bookstore tab, it lists the server's books (stubs/server/data.json).
        Fragment store = tabs.get(1);
        // walk() ends on tab 3, so the store starts hidden and the first round switches back to
        // tab 1. The loop runs at most 100 rounds of 100 ms, about 10 s, and stops once the
        // visible store shows the title.
        for (int i = 0; i < 100 && !(store.isVisible() && shows(store.getView(), "The Lantern Keeper")); i++) {
            if (!store.isVisible()) {
                ((MainActivity) store.requireActivity()).switchTab(1);
            }
            // The sleep and the looper idle move the wall clock and the main looper's clock
            // together, as StartApp.idle does.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // If the loop ran out its rounds without the title, this fails.
        assertTrue(shows(store.getView(), "The Lantern Keeper"));
        assertEquals(WelfareFragmentImpl.class, tabs.get(2).getClass());
        assertEquals(MyFragment.class, tabs.get(3).getClass());
    }

    @Test
    public void aSecondStartOpensTheUsersDefaultTabWithItsContent() throws Exception {
        ScreenTestHost.startAtMain();
        MainActivity main = ScreenTestHost.startAgain();
        // The stand-in's user opens at page 1, the bookshelf (data.json), which lists the server's shelf.
        ScreenTestHost.await(() -> main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShelfFragment && f.isVisible() && shows(f.getView(), "The Lantern Keeper"))
                .findFirst().orElse(null));
    }

    /**
     * Searches depth first and matches only a TextView whose whole text equals the text.
     * contentEquals compares any CharSequence, styled or not. Hidden views are searched too, and a
     * null view (a fragment with no view yet) gives false.
     */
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

/*
 * Starts the main screen against StubServer, waits until ShortcutHelper lists three dynamic
 * shortcuts, and launches them one by one through StartApp, as the launcher would. Each shortcut's
 * intent targets GuideActivity, which finishes at once and leaves the running main screen to act.
 * The search shortcut opens a FragmentWrapperActivity that holds SearchFragment, and the sign-in
 * shortcut switches the main screen to WelfareFragmentImpl. The last-read shortcut is tried only
 * after book 103 has been opened from a link and its reader paused, and it must start the reader
 * with that book's id. All steps share one main screen, so they must run in this order.
 */
package com.tormelin.desk;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.Looper;

import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.FragmentWrapperActivity;
import com.tormelin.reader.activity.GuideActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.fragment.SearchFragment;
import com.tormelin.reader.fragment.WelfareFragmentImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import app.shortcut.ShortcutHelper;
import reader.changdu.com.reader.R;
import server.StubServer;

/** The launcher shortcuts the app publishes once it has started (search, sign-in, last read) open their targets. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    private Application app;
    /**
     * Both fields are set in start before each test; main is the screen whose started activities
     * every launch step inspects.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        ScreenTestHost.online();
        app = RuntimeEnvironment.getApplication();
        main = ScreenTestHost.startAtMain();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The launcher starts the shortcut's intent; the running main screen takes its action over. */
    private void launch(List<ShortcutInfo> shortcuts, String id) throws Exception {
        // Finds the shortcut by id; an id that is not in the list fails the test instead of being
        // skipped.
        for (ShortcutInfo shortcut : shortcuts) {
            if (shortcut.getId().equals(id)) {
                assertEquals(GuideActivity.class.getName(), shortcut.getIntent().getComponent().getClassName());
                // isFinishing shows that the guide screen handed the work over instead of staying
                // open.
                assertTrue(StartApp.start(shortcut.getIntent()).isFinishing());
                return;
            }
        }
        throw new AssertionError("no shortcut " + id);
    }

    @Test
    public void eachShortcutOpensItsTarget() throws Exception {
        // What the launcher lists for the app (the same manager the app published to).
        List<ShortcutInfo> shortcuts = await(() -> {
            List<ShortcutInfo> list = ShortcutHelper.INSTANCE.getDynamicShortcuts(app);
            // Returning null keeps await polling until all three shortcuts are published.
            return list != null && list.size() == 3 ? list : null;
        });
        assertEquals(app.getString(R.string.menu_search), shortcuts.get(0).getShortLabel().toString());

        launch(shortcuts, DeskConstants.SHORTCUT_SEARCH);
        FragmentWrapperActivity search = (FragmentWrapperActivity) StartApp.start(
                ScreenTestHost.nextStarted(main, FragmentWrapperActivity.class));
        assertTrue(search.getCurrentFragment() instanceof SearchFragment);

        launch(shortcuts, DeskConstants.SHORTCUT_SIGNIN);
        await(() -> main.getCurrentFragment() instanceof WelfareFragmentImpl ? true : null);

        // The user reads book 103 (opened by its link) and leaves the reader, which keeps the place.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("changdu://open/openwith?bookid=103&needOpen=1"));
        // The link goes to GuideActivity, as the shortcut intents do; the reader it leads to is
        // then taken from main's started activities.
        StartApp.start(link.setClass(app, GuideActivity.class));
        ActivityController<TextViewerActivity> reading = Robolectric.buildActivity(TextViewerActivity.class,
                ScreenTestHost.nextStarted(main, TextViewerActivity.class)).setup();
        await(() -> {
            // the reader's delayed page work runs on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return reading.get().isPageLoaded() ? true : null;
        });
        // The last-read launch below depends on this pause, so it must stay after it.
        reading.pause();

        launch(shortcuts, DeskConstants.SHORTCUT_LAST_READ);
        Intent reader = ScreenTestHost.nextStarted(main, TextViewerActivity.class);
        // The extra is read with get and String.valueOf, so the check holds whether bookId was
        // stored as a string or as a number.
        assertEquals("103", String.valueOf(reader.getExtras().get("bookId")));
    }
}

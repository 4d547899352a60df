package com.tormelin.reader.activity;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.utils.LangResourceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import reader.changdu.com.reader.R;
import server.StubServer;

/** The change-language screen over 1301 (English 3, Español 4). */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void listsTheServersLanguagesWithTheSavedOneChosen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChangeLanguageActivity screen = open(ChangeLanguageActivity.class, host, () -> ChangeLanguageActivity.start(host));
        RecyclerView list = screen.findViewById(R.id.language_list);
        await(() -> list.getChildCount() == 2 ? true : null);

        TextView english = list.getChildAt(0).findViewById(R.id.info_text);
        TextView spanish = list.getChildAt(1).findViewById(R.id.info_text);
        assertEquals("English", english.getText().toString());
        assertEquals("Español", spanish.getText().toString());
        // The saved language (English, 3) is the chosen one, so confirming is dimmed.
        assertTrue(english.isSelected());
        assertFalse(spanish.isSelected());
        assertEquals(0.5f, screen.findViewById(R.id.sure_group).getAlpha(), 0f);
    }

    /** The language file cannot be written (a file stands where its folder goes), then the server is out of reach: each time the wait goes away. */
    @Test
    public void aFailedLanguageDownloadTakesTheWaitAwayAndKeepsTheLanguage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChangeLanguageActivity screen = open(ChangeLanguageActivity.class, host, () -> ChangeLanguageActivity.start(host));
        RecyclerView list = screen.findViewById(R.id.language_list);
        await(() -> list.getChildCount() == 2 ? true : null);
        ScreenTestHost.tapText(list, "Español");
        File folder = new File(LangResourceLoader.getJsonPath(screen, 4)).getParentFile();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        int language = AppConfig.languageId;
        ScreenTestHost.tapText(screen.getWindow().getDecorView(), "Confirm");
        // The wait shows after 800 ms, and goes once the download has ended.
        StartApp.idle(1000);
        await(() -> screen.isWaiting() ? null : true);
        assertEquals(language, AppConfig.languageId);
        // With the server out of reach, going back to English ends in a network error: the wait goes as well.
        StubServer.stop();
        ScreenTestHost.tapText(list, "English");
        ScreenTestHost.tapText(screen.getWindow().getDecorView(), "Confirm");
        StartApp.idle(1000);
        await(() -> screen.isWaiting() ? null : true);
    }

    @Test
    public void choosingAnotherLanguageOnTheMeTabSavesItAndRestartsTheMainScreen() throws Exception {
        MainActivity main = ScreenTestHost.startAtMain();
        ScreenTestHost.tap(main.findViewById(R.id.user_tab));
        // The entry lies below the screen on the tab's scrolling page: the user drags up to it.
        ScreenTestHost.scrollTo(main.findViewById(R.id.main), "Language");
        ScreenTestHost.tapText(main.getWindow().getDecorView(), "Language");
        Activity screen = ScreenTestHost.follow(main);
        RecyclerView list = screen.findViewById(R.id.language_list);
        await(() -> list.getChildCount() == 2 ? true : null);
        // The screen reads top to bottom: the title bar, each language, Confirm.
        int above = 0;
        for (View view : new View[]{screen.findViewById(R.id.topBarTitle), list.getChildAt(0), list.getChildAt(1), screen.findViewById(R.id.sure)}) {
            Rect shown = ScreenTestHost.shownRect(view);
            assertTrue(view + " overlaps what is above it", shown.top >= above);
            above = shown.bottom;
        }
        // Each language is a row a finger takes, its word set in from its ring.
        for (int i = 0; i < 2; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.info_text);
            assertTrue(name.getHeight() >= DimenUtils.dipToPx(44) && name.getTotalPaddingLeft() >= DimenUtils.dipToPx(8)
                    && ScreenTestHost.shownRect(name).left > 0);
        }

        ScreenTestHost.tapText(list, "Español");
        await(() -> list.getChildAt(1).findViewById(R.id.info_text).isSelected() ? true : null);
        assertEquals(1f, screen.findViewById(R.id.sure_group).getAlpha(), 0f);
        // On a phone the download lasts long enough for a garbage collection: one runs as soon as the language file (a
        // new user has none) is being written.
        File strings = new File(LangResourceLoader.getJsonPath(screen, 4));
        strings.delete();
        Thread collector = new Thread(() -> {
            while (!strings.exists() && !Thread.currentThread().isInterrupted()) {
                Thread.onSpinWait();
            }
            System.gc();
        });
        collector.start();
        Intent restart;
        try {
            ScreenTestHost.tapText(screen.getWindow().getDecorView(), "Confirm");
            // The 1300 resource is fetched and applied; then the language is saved and the main screen restarts on the
            // shelf. (The host's permission request the main screen made meanwhile is passed over.)
            restart = ScreenTestHost.nextStarted(screen, MainActivity.class);
        } finally {
            collector.interrupt();
        }
        assertEquals("Language changed", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
        assertEquals(4, AppConfig.languageId);
        assertEquals(4, LocaleUtil.getSavedLanguage(screen, 3));
        assertEquals("Gratis", ResourceUtil.getString(R.string.free));
    }
}

package com.tormelin.bookread.text;

import static com.tormelin.bookread.text.ReaderSteps.await;
import static com.tormelin.bookread.text.ReaderSteps.clickable;
import static com.tormelin.bookread.text.ReaderSteps.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reader.changdu.com.reader.R;
import server.StubServer;

/** The reader's menu from a tap in the page's middle, and the settings it opens: a bigger font and another background. */
@RunWith(RobolectricTestRunner.class)
public class ReaderMenuTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
        // The settings chosen here are the app's static: the next test's device reads its own.
        ReadSettings.reload();
    }

    @Test
    public void aMiddleTapOpensTheMenuWhoseSettingsChangeTheFontAndBackground() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        float textHeight = reader.getCurrentPage().getParagraphs().get(1).getHeight();
        int fontSize = ReadSettings.getInstance().getFontSize();

        ReaderSteps.tapPage(reader, 0.5f, 0.5f);
        View download = reader.findViewById(R.id.image_batch_load);
        await(() -> download.isShown() ? true : null);
        assertTrue(findShown("Contents") != null);

        ScreenTestHost.tap(clickable(findShown("Settings")));
        assertFalse(reader.findViewById(R.id.menu_bottom).isShown());
        View sizeAdd = await(() -> ReaderSteps.shownView(R.id.size_add));
        ScreenTestHost.tap(sizeAdd);
        assertEquals(fontSize + 1, ReadSettings.getInstance().getFontSize());
        // The page is laid out again: the paragraph's lines take more room.
        await(() -> reader.isPageLoaded() && reader.getCurrentPage().getParagraphs().get(1).getHeight() > textHeight
                ? reader.getCurrentPage().getParagraphs().get(1).getHeight() : null);

        // Another background: the cream swatch of the panel's reading backgrounds.
        RecyclerView schemes = (RecyclerView) ReaderSteps.shownView(R.id.scheme_list);
        await(() -> schemes.getChildCount() >= 4 ? true : null);
        ScreenTestHost.tap(schemes.getChildAt(3));
        assertEquals(0xfffcf3db, ReadSettings.getInstance().getBgColor());
    }

    @Test
    public void theMenusContentsListTheChaptersAndOpenTheOneTapped() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        ReaderSteps.tapPage(reader, 0.5f, 0.5f);
        ScreenTestHost.tap(clickable(await(() -> findShown("Contents"))));
        ReaderSteps.frames(reader);
        View drawer = reader.findViewById(R.id.drawer);
        ScreenTestHost.tap(clickable(await(() -> ReaderSteps.find(drawer, "Chapter 2 Wren Point"))));

        // The chapter opens in a reader of its own, which takes this one's place.
        TextViewerActivity chapter = ReaderSteps.shown((TextViewerActivity) ScreenTestHost.follow(reader));
        assertTrue(reader.isFinishing());
        assertEquals("Chapter 2 Wren Point", chapter.getCurrentPage().getText(0, 0));
    }

    @Test
    public void aChapterTappedInTheDetailScreensContentsOpensOneReader() throws Exception {
        BookDetail2Activity detail = ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "Salt and Starlight");
        TextViewerActivity reader = ReaderSteps.readChapter(detail, "Chapter 2 First Night");
        assertEquals("Chapter 2 First Night", reader.getCurrentPage().getText(0, 0));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}

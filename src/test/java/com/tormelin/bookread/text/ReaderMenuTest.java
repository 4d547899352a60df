package com.tormelin.bookread.text;

import static com.tormelin.bookread.text.ReaderSteps.await;
import static com.tormelin.bookread.text.ReaderSteps.clickable;
import static com.tormelin.bookread.text.ReaderSteps.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.bookread.text.warehouse.BitmapHolder;
import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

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
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device: line spacing moves the lines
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
        // Each control is laid out with a size; the words show.
        for (int id : new int[]{R.id.size_re, R.id.size_add, R.id.line_space_re, R.id.line_space_add, R.id.scheme_list}) {
            View control = ScreenTestHost.awaitLaidOut(() -> ReaderSteps.shownView(id));
            assertTrue(control + " has no size", control.getWidth() > 0 && control.getHeight() > 0);
        }
        for (String word : new String[]{"Font size", "Line spacing", "Background colour", "Page turn", "Fonts", "Follow system"}) {
            assertTrue(word, findShown(word).getWidth() > 0 && findShown(word).getHeight() > 0);
        }
        ScreenTestHost.tap(sizeAdd);
        assertEquals(fontSize + 1, ReadSettings.getInstance().getFontSize());
        // The page is laid out again: the paragraph's lines take more room.
        await(() -> reader.isPageLoaded() && reader.getCurrentPage().getParagraphs().get(1).getHeight() > textHeight
                ? reader.getCurrentPage().getParagraphs().get(1).getHeight() : null);
        ScreenTestHost.tap(ReaderSteps.shownView(R.id.size_re));
        assertEquals(fontSize, ReadSettings.getInstance().getFontSize());
        await(() -> reader.isPageLoaded() && reader.getCurrentPage().getParagraphs().get(1).getHeight() == textHeight ? true : null);
        // Wider line spacing, then back: the paragraph grows and shrinks again.
        int lineSpace = ReadSettings.getInstance().getLineSpace();
        ScreenTestHost.tap(ReaderSteps.shownView(R.id.line_space_add));
        assertEquals(lineSpace + 1, ReadSettings.getInstance().getLineSpace());
        await(() -> reader.isPageLoaded() && reader.getCurrentPage().getParagraphs().get(1).getHeight() > textHeight ? true : null);
        ScreenTestHost.tap(ReaderSteps.shownView(R.id.line_space_re));
        assertEquals(lineSpace, ReadSettings.getInstance().getLineSpace());
        await(() -> reader.isPageLoaded() && reader.getCurrentPage().getParagraphs().get(1).getHeight() == textHeight ? true : null);

        // Another background: the grey swatch of the panel's reading backgrounds.
        RecyclerView schemes = (RecyclerView) ReaderSteps.shownView(R.id.scheme_list);
        await(() -> schemes.getChildCount() >= 4 ? true : null);
        int paper = pagePixel(reader);
        ScreenTestHost.tap(swatch(schemes, 3));
        assertEquals(0xfffcf3db, ReadSettings.getInstance().getBgColor());
        // The page is drawn on it.
        await(() -> pagePixel(reader) != paper ? true : null);

        // Back on the page, a tap on its right: chapter 1's last page. A bigger font and wider lines, twice: each time
        // the page shown still holds the place read there (the chapter's last page, from at or before it).
        ReaderSteps.back(schemes);
        await(() -> schemes.isShown() ? null : true);
        ReaderSteps.tapPage(reader, 0.9f, 0.5f);
        long read = await(() -> reader.isPageLoaded() && reader.getCurrentPage().isAvailable ? reader.getCurrentPage().getStartOffset() : null);
        ReaderSteps.tapPage(reader, 0.5f, 0.5f);
        ScreenTestHost.tap(clickable(await(() -> findShown("Settings"))));
        for (int id : new int[]{R.id.size_add, R.id.line_space_add, R.id.size_add, R.id.line_space_add}) {
            ScreenTestHost.tap(await(() -> ReaderSteps.shownView(id)));
            ReaderSteps.frames(ReaderSteps.shown(reader));
            PageBitmap shown = ReaderSteps.drawnPage(reader);
            assertTrue("the page from " + shown.getStartOffset() + " holds " + read, shown.getStartOffset() <= read && shown.isAvailable);
        }
    }

    /** The colour the page is drawn in at its left edge. */
    private static int pagePixel(TextViewerActivity reader) {
        View page = ReaderSteps.page(reader);
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        return shot.getPixel(2, page.getHeight() / 2);
    }

    /** The chosen background swatch wears the main-colour ring; tapping another moves the ring to it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the ring is read from the swatch as drawn
    public void theChosenBackgroundSwatchIsRingedAndTheRingMovesToTheOneTapped() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        ReaderSteps.tapPage(reader, 0.5f, 0.5f);
        ScreenTestHost.tap(clickable(await(() -> findShown("Settings"))));
        RecyclerView schemes = (RecyclerView) await(() -> ReaderSteps.shownView(R.id.scheme_list));
        await(() -> schemes.getChildCount() >= 4 ? true : null);
        // The panel is laid out and drawn, as on a device, before the finger comes.
        ReaderSteps.frames(reader);
        List<Integer> before = ringedSwatches(schemes, reader.getColor(R.color.main_color));
        assertEquals(1, before.size());

        int other = before.get(0) == 3 ? 2 : 3;
        ScreenTestHost.tap(swatch(schemes, other));
        assertEquals(List.of(other), await(() -> {
            List<Integer> ringed = ringedSwatches(schemes, reader.getColor(R.color.main_color));
            return ringed.equals(before) ? null : ringed;
        }));

        // Each swatch shows its scheme's page colour; the second one's image is not held: the page takes its colour.
        int[] pageColours = {0xfffbf9fa, 0xfffafafa, 0xfff4f4f4, 0xfffcf3db, 0xffe5cdac, 0xffd1ecd3};
        for (int i = 0; i < schemes.getChildCount(); i++) {
            View swatch = schemes.getChildAt(i).findViewById(R.id.scheme_item);
            Bitmap shot = Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888);
            swatch.draw(new Canvas(shot));
            assertEquals("swatch " + i, Integer.toHexString(pageColours[schemes.getChildAdapterPosition(schemes.getChildAt(i))]),
                    Integer.toHexString(shot.getPixel(swatch.getWidth() / 2, swatch.getHeight() / 2)));
        }
        // A moment later (the panel takes taps within a second as one): the second swatch, whose image is not held.
        ReaderSteps.frames(reader);
        ReaderSteps.frames(reader);
        ScreenTestHost.tap(swatch(schemes, 1));
        assertEquals(0xfffafafa, ReadSettings.getInstance().getBgColor());
        // The page is drawn in its colour (as the page's 16-bit bitmap holds it), edge to edge.
        await(() -> near(pagePixel(reader), 0xfffafafa) ? true : null);
    }

    /** Colours alike to within a 16-bit pixel's steps. */
    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    /**
     * The swatch at this place in the row, as a finger reaches it: the row is wider than the narrow screen (its gaps
     * keep their least width), so it is dragged sideways until the swatch shows whole.
     */
    private static View swatch(RecyclerView schemes, int position) throws InterruptedException {
        return ScreenTestHost.awaitLaidOut(() -> {
            View item = schemes.getLayoutManager().findViewByPosition(position);
            Rect shown = new Rect();
            if (item != null && item.getGlobalVisibleRect(shown) && shown.width() == item.getWidth()) {
                return item;
            }
            boolean right = item == null ? schemes.getChildAdapterPosition(schemes.getChildAt(0)) < position : item.getLeft() > 0;
            float from = schemes.getWidth() * (right ? 0.75f : 0.25f), to = schemes.getWidth() * (right ? 0.25f : 0.75f), y = schemes.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            schemes.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
            for (int i = 1; i <= 10; i++) {
                schemes.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
            }
            schemes.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, to, y, 0));
            return null;
        });
    }

    /** The swatches drawn with a ring (a border width, its colour in the ring's middle at the top). */
    private static List<Integer> ringedSwatches(RecyclerView schemes, int ring) {
        List<Integer> ringed = new ArrayList<>();
        for (int i = 0; i < schemes.getChildCount(); i++) {
            RoundedImageView swatch = schemes.getChildAt(i).findViewById(R.id.scheme_item);
            Bitmap shot = Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888);
            swatch.draw(new Canvas(shot));
            if (swatch.getBorderWidth() > 0 && shot.getPixel(swatch.getWidth() / 2, (int) swatch.getBorderWidth() / 2) == ring) {
                ringed.add(schemes.getChildAdapterPosition(schemes.getChildAt(i)));
            }
        }
        return ringed;
    }

    /**
     * By day, then in Night (the menu's Night): the top menu's download tip on the page, every word of the settings
     * panel and of its page-turn panel, and the settings' − and + on their buttons, read at least 3:1 against what is
     * drawn behind them.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the words are read against the page and the panels as drawn
    public void theTopMenuAndTheSettingsPanelsReadByDayAndInNight() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        ReaderSteps.tapPage(reader, 0.5f, 0.5f);
        settingsRead(reader);
        ReaderSteps.dayOrNight(reader, "Night");
        settingsRead(reader);
    }

    /** From the open menu: its download tip, the settings panel with its − and +, the page-turn panel read; Back closes them. */
    private static void settingsRead(TextViewerActivity reader) throws Exception {
        View tip = await(() -> ReaderSteps.shownView(R.id.tv_batch_toast));
        ReaderSteps.frames(reader);
        ReaderSteps.assertReadable(tip);
        ScreenTestHost.tap(clickable(findShown("Settings")));
        ScreenTestHost.awaitLaidOut(() -> ReaderSteps.shownView(R.id.size_add));
        ReaderSteps.assertReadable(findShown("Font size").getRootView());
        for (int id : new int[]{R.id.size_re, R.id.size_add, R.id.line_space_re, R.id.line_space_add}) {
            ImageView control = (ImageView) ReaderSteps.shownView(id);
            double contrast = glyphContrast(control);
            assertTrue(control.getResources().getResourceEntryName(id) + "'s glyph reads " + contrast + ":1", contrast >= 3);
        }
        ScreenTestHost.tap(ReaderSteps.shownView(R.id.title_page_turn));
        TextView option = ScreenTestHost.awaitLaidOut(() -> findShown("Slide") != null && findShown("Slide").getHeight() > 0 ? findShown("Slide") : null);
        ReaderSteps.assertReadable(option.getRootView());
        ReaderSteps.back(option);
        await(() -> option.isShown() ? null : true);
    }

    /**
     * How the − or + on a settings button reads against the button: the window drawn with and without the image; where
     * it is drawn, the strongest contrast (its solid fill, not the softened edge) of its pixels to the button's.
     */
    private static double glyphContrast(ImageView control) {
        int[] with = ReaderSteps.drawn(control.getRootView());
        control.setImageAlpha(0);
        int[] behind = ReaderSteps.drawn(control.getRootView());
        control.setImageAlpha(255);
        double strongest = 1;
        for (int i = 0; i < with.length; i++) {
            if (with[i] != behind[i]) {
                strongest = Math.max(strongest, ColorUtils.calculateContrast(with[i], behind[i]));
            }
        }
        return strongest;
    }

    /** Each of the four page-turn choices is applied, and marked when the panel opens again. */
    @Test
    public void eachPageTurnChoiceIsAppliedAndMarkedOnReopening() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        String[] options = {"Page curl", "Slide", "Up and down", "None"};
        // Page mode (0 scrolls), turn animation, effect (0 curl, 1 slide).
        String[] applied = {"1 true 0", "1 true 1", "0 false 1", "1 false 1"};
        int chosen = 0;
        for (int i : new int[]{1, 2, 3, 0, 1}) {
            ReaderSteps.tapPage(reader, 0.5f, 0.5f);
            ScreenTestHost.tap(clickable(await(() -> findShown("Settings"))));
            ScreenTestHost.tap(await(() -> ReaderSteps.shownView(R.id.title_page_turn)));
            TextView option = ScreenTestHost.awaitLaidOut(() -> findShown(options[i]) != null && findShown(options[i]).getHeight() > 0 ? findShown(options[i]) : null);
            assertTrue(options[chosen], findShown(options[chosen]).isSelected());
            ScreenTestHost.tap(option);
            ReadSettings settings = ReadSettings.getInstance();
            assertEquals(options[i], applied[i], settings.getPageMode() + " " + settings.isTurnAnimationEnabled() + " " + settings.getTurnEffect());
            ReaderSteps.shown(reader);
            // Back closes the panel.
            ReaderSteps.back(option);
            await(() -> option.isShown() ? null : true);
            chosen = i;
        }
    }

    /**
     * From the shelf's book, each paged page-turn choice: a finger's drag turns the page forward and back, and in Slide
     * and None a tap on the right or left does too ("Up and down" scrolls: upAndDownDragsMoveLongChaptersSteadilyOnAndBack).
     */
    @Test
    public void eachPageTurnChoiceTurnsByDragAndSlideAndNoneByTap() throws Exception {
        MainActivity main = ScreenTestHost.startAtMain();
        ScreenTestHost.tap(main.findViewById(R.id.shelf_tab));
        View book = (View) await(() -> ReaderSteps.find(main.findViewById(R.id.my_list), "The Lantern Keeper")).getParent();
        ScreenTestHost.tap(book.findViewById(R.id.icCover));
        TextViewerActivity reader = ReaderSteps.shown((TextViewerActivity) ScreenTestHost.follow(main));
        String first = "Chapter 1 The Inheritance", next = "Chapter 2 Wren Point";
        for (String option : new String[]{"Page curl", "Slide", "None"}) {
            ReaderSteps.choosePageTurn(reader, option);
            ReaderSteps.dragPage(reader, 0.8f, 0.5f, 0.2f, 0.5f);
            await(() -> next.equals(reader.getCurrentPage().getText(0, 0)) ? true : null);
            ReaderSteps.dragPage(reader, 0.2f, 0.5f, 0.8f, 0.5f);
            await(() -> first.equals(reader.getCurrentPage().getText(0, 0)) ? true : null);
            if (!option.equals("Page curl")) {
                ReaderSteps.tapPage(reader, 0.9f, 0.5f);
                await(() -> next.equals(reader.getCurrentPage().getText(0, 0)) ? true : null);
                ReaderSteps.tapPage(reader, 0.1f, 0.5f);
                await(() -> first.equals(reader.getCurrentPage().getText(0, 0)) ? true : null);
            }
        }
    }

    /**
     * A bigger font makes each chapter longer than the screen: in "Up and down" each drag up moves the text up (no
     * jump back as the chapters below arrive or the ring lets go of its first pages) until chapter 3 reaches the top,
     * and each drag down moves it down until chapter 1 is back at the top.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device: the bigger font takes more lines
    public void upAndDownDragsMoveLongChaptersSteadilyOnAndBack() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        ReaderSteps.tapPage(reader, 0.5f, 0.5f);
        ScreenTestHost.tap(clickable(await(() -> findShown("Settings"))));
        View sizeAdd = await(() -> ReaderSteps.shownView(R.id.size_add));
        for (int i = 0; i < 12; i++) {
            ScreenTestHost.tap(sizeAdd);
        }
        ScreenTestHost.tap(ReaderSteps.shownView(R.id.title_page_turn));
        TextView choice = ScreenTestHost.awaitLaidOut(() -> findShown("Up and down") != null && findShown("Up and down").getHeight() > 0 ? findShown("Up and down") : null);
        ScreenTestHost.tap(choice);
        ReaderSteps.back(choice);
        ReaderSteps.frames(ReaderSteps.shown(reader));
        assertEquals(0, ReaderSteps.page(reader).getCurrentPages().get(1).getChapterInfo().chapterIndex);

        for (int drags = 0; reader.getCurrentPage().getChapterInfo().chapterIndex < 2; drags++) {
            assertTrue(drags < 20);
            dragMovesEveryLine(reader, 0.6f, 0.4f);
            if (reader.getCurrentPage().getChapterInfo().chapterIndex == 1 && "Chapter 2 Wren Point".equals(reader.getCurrentPage().getText(0, 0))) {
                assertTrue(drawnAt(reader, "Chapter 2 Wren Point") <= 0);
            }
        }
        for (int drags = 0; reader.getCurrentPage().getChapterInfo().chapterIndex > 0; drags++) {
            assertTrue(drags < 20);
            dragMovesEveryLine(reader, 0.4f, 0.6f);
        }
        // Chapter 1's first page, let go by the ring and built again backwards, opens with its title: drags stop with it at the top.
        Float titleY = null;
        for (int drags = 0; drawnAt(reader, "Chapter 1 The Inheritance") == null || !drawnAt(reader, "Chapter 1 The Inheritance").equals(titleY); drags++) {
            assertTrue(drags < 10);
            titleY = drawnAt(reader, "Chapter 1 The Inheritance");
            ReaderSteps.dragPage(reader, 0.5f, 0.4f, 0.5f, 0.6f);
            ReaderSteps.frames(reader);
        }
        assertEquals(0f, titleY + ReaderSteps.page(reader).getCurrentPages().get(0).getStartY(), 0.5f);
    }

    /**
     * In "Up and down" each page draws its chapter line above its text and its time, progress and battery below it;
     * from chapter 1 to chapter 2 by drags, no page's lines lie over the text of the page beside it: every mark on the
     * page view is a page's text drawn inside its own text band, or the top page's lines outside the band the text
     * scrolls in.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the page view's marks are read as drawn
    public void upAndDownShowsNoPagesLinesOverTheTextBesideThem() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        ReaderSteps.choosePageTurn(reader, "Up and down");
        TextDraw view = ReaderSteps.page(reader);
        BitmapHolder[] holders = ReflectionHelpers.getField(view, "pageBitmaps");
        for (int drags = 0; holders[0].getPage().getChapterInfo().chapterIndex < 1; drags++) {
            assertTrue(drags < 10);
            ReaderSteps.dragPage(reader, 0.5f, 0.7f, 0.5f, 0.4f);
            ReaderSteps.frames(reader);
            Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shown));
            PageBitmap top = holders[0].getPage();
            for (int y = 0; y < shown.getHeight(); y++) {
                // The page's background, as at the start of the row, left of the text.
                int background = shown.getPixel(1, y);
                for (int x = 0; x < shown.getWidth(); x++) {
                    if (shown.getPixel(x, y) == background) {
                        continue;
                    }
                    boolean drawn = (y < top.getStartY() || y >= top.getMaxYForContent()) && Color.alpha(holders[0].bitmap.getPixel(x, y)) > 0;
                    for (BitmapHolder holder : holders) {
                        PageBitmap page = holder.getPage();
                        int pageY = page == null ? -1 : (int) (y - page.getYOffsetCache());
                        drawn |= page != null && pageY >= page.getStartY() && pageY < page.getMaxYForContent()
                                && Color.alpha(holder.bitmap.getPixel(x, pageY)) > 0;
                    }
                    assertTrue("a mark at " + x + "," + y + " after " + (drags + 1) + " drags", drawn);
                }
            }
        }
    }

    /** A drag from y1 to y2 (fractions of the page's height): each page laid before and after moved the drag's way. */
    private static void dragMovesEveryLine(TextViewerActivity reader, float y1, float y2) throws InterruptedException {
        List<String> lines = new ArrayList<>();
        List<Float> ys = new ArrayList<>();
        for (PageBitmap page : ReaderSteps.page(reader).getCurrentPages()) {
            lines.add(page.getText(0, 0));
            ys.add(page.getYOffsetCache());
        }
        ReaderSteps.dragPage(reader, 0.5f, y1, 0.5f, y2);
        ReaderSteps.frames(reader);
        for (int i = 0; i < lines.size(); i++) {
            Float y = drawnAt(reader, lines.get(i));
            if (y != null && ys.get(i) + ReaderSteps.page(reader).getHeight() > 0) {
                assertTrue(lines.get(i) + " from " + ys.get(i) + " to " + y, y2 < y1 ? y < ys.get(i) : y > ys.get(i));
            }
        }
    }

    /** Where the page opening with this line is drawn on the screen (its top), or null if it isn't laid there. */
    private static Float drawnAt(TextViewerActivity reader, String firstLine) {
        for (PageBitmap page : ReaderSteps.page(reader).getCurrentPages()) {
            if (firstLine.equals(page.getText(0, 0))) {
                return page.getYOffsetCache();
            }
        }
        return null;
    }

    /** The settings' Fonts opens the font panel: its title and the fonts (the server's, none here, and the system's, in use). */
    @Test
    public void theFontsPanelListsTheSystemFontAsTheOneInUse() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        ReaderSteps.tapPage(reader, 0.5f, 0.5f);
        ScreenTestHost.tap(clickable(await(() -> findShown("Settings"))));
        ScreenTestHost.tap(await(() -> ReaderSteps.shownView(R.id.title_font_style)));
        TextView system = ScreenTestHost.awaitLaidOut(() -> findShown("System default"));
        assertTrue(findShown("Fonts").getHeight() > 0 && system.getHeight() > 0);
        View row = (View) system.getParent();
        assertTrue(row.findViewById(R.id.sel).isShown() && row.findViewById(R.id.sel).getWidth() > 0);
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

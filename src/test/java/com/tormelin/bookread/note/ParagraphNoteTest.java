package com.tormelin.bookread.note;

import static com.tormelin.bookread.text.ReaderSteps.await;
import static com.tormelin.bookread.text.ReaderSteps.clickable;
import static com.tormelin.bookread.text.ReaderSteps.findShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tormelin.beandata.note.Response_31002;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.text.ReaderSteps;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.StubServer;

/**
 * A note on a paragraph from the page: a long press selects the line's paragraph, the popup's "Comment" opens the
 * marks screen, the note sent there (31001) is kept by the server stand-in, which lists it with the chapter's
 * paragraph notes (31002), and the paragraph in the reader carries it.
 */
@RunWith(RobolectricTestRunner.class)
public class ParagraphNoteTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aLongPressLeadsToAParagraphNoteTheServerKeeps() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        ReaderSteps.longPressPage(reader, 0.3f, 0.25f);
        ScreenTestHost.tap(clickable(await(() -> findShown("Comment"))));
        ParagraphMarkActivity marks = (ParagraphMarkActivity) ScreenTestHost.follow(reader);
        ((EditText) marks.findViewById(R.id.editText_content)).setText("Hers, with all its silence.");
        ScreenTestHost.tap(marks.findViewById(R.id.para_send));
        await(() -> marks.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(marks).getResultCode());
        shadowOf(reader).receiveResult(marks.getIntent(), Activity.RESULT_OK, shadowOf(marks).getResultIntent());

        BookChapterInfo chapter = reader.getCurrentChapter();
        int paragraph = shadowOf(marks).getResultIntent().getIntExtra(ParagraphMarkActivity.paraIndexKey, -1);
        Response_31002.Response_31002_Item noted = chapter.getParaCommentData(paragraph);
        assertEquals("Hers, with all its silence.", noted.commentData.get(0).content);
        assertTrue(ScreenTestHost.server(31002, "BookId", chapter.bookId, "ChapterId", chapter.getChapterId())
                .toString().contains("Hers, with all its silence."));
    }

    /**
     * The note screen's words read by day and, after the menu's Night, in night: Public, the count and Send each at
     * least 3:1 against what is drawn behind them (the quoted paragraph and the typed note keep the first commit's own
     * colours); the note sent in night is kept.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the words are read against the screen as drawn
    public void theNoteScreenReadsByDayAndInNight() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        for (String mode : new String[]{"day", "night"}) {
            if (mode.equals("night")) {
                ReaderSteps.dayOrNight(reader, "Night");
                ReaderSteps.tapPage(reader, 0.5f, 0.5f);
            }
            ReaderSteps.longPressPage(reader, 0.3f, 0.25f);
            ScreenTestHost.tap(clickable(await(() -> findShown("Comment"))));
            ParagraphMarkActivity marks = (ParagraphMarkActivity) ScreenTestHost.follow(reader);
            ((EditText) marks.findViewById(R.id.editText_content)).setText("A note by " + mode + ".");
            for (int id : new int[]{R.id.mark_type, R.id.num_count, R.id.para_send}) {
                double contrast = ReaderSteps.contrast(marks.findViewById(id));
                assertTrue(mode + ": " + marks.getResources().getResourceEntryName(id) + " " + contrast + ":1", contrast >= 3);
            }
            ScreenTestHost.tap(marks.findViewById(R.id.para_send));
            await(() -> marks.isFinishing() ? true : null);
        }
        String kept = ScreenTestHost.server(31002, "BookId", "101", "ChapterId", reader.getCurrentChapter().getChapterId()).toString();
        assertTrue(kept, kept.contains("A note by day.") && kept.contains("A note by night."));
    }

    /**
     * The long press's pop-up shows its choice with its icon and its word, and the note screen its field and a worded
     * Send, each with a size a finger can reach; an empty note is not sent.
     */
    @Test
    public void theNoteScreensFieldAndSendAreLaidOutAndAnEmptyNoteStays() throws Exception {
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        ReaderSteps.longPressPage(reader, 0.3f, 0.25f);
        TextView comment = ScreenTestHost.awaitLaidOut(() -> findShown("Comment"));
        View icon = clickable(comment).findViewById(R.id.icon);
        assertTrue(comment.getWidth() > 0 && comment.getHeight() > 0 && icon.getWidth() > 0 && icon.getHeight() > 0);
        ScreenTestHost.tap(clickable(comment));
        ParagraphMarkActivity marks = (ParagraphMarkActivity) ScreenTestHost.follow(reader);
        EditText field = marks.findViewById(R.id.editText_content);
        TextView send = ScreenTestHost.awaitLaidOut(() -> findShown("Send"));
        assertTrue(send.getWidth() > 0 && send.getHeight() > 0 && field.getHeight() > 0);
        field.setText("  ");
        assertFalse(send.isEnabled());
        field.setText("A lamp for the drowned.");
        ScreenTestHost.tap(send);
        await(() -> marks.isFinishing() ? true : null);
    }

    /**
     * A paragraph with notes carries their count on the page (31002 when the chapter is read); a finger on it opens the
     * paragraph's notes, where a note's like reaches the server stand-in and "Write a comment" leads to a note the
     * stand-in keeps, and the count grows.
     * The first note is another reader's, sent to the stand-in by hand: no path of this app writes one for someone else.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the count is drawn at the size of the text's lines, measured as on a device
    public void aParagraphsNoteCountOpensItsNotesWhereANewOneIsWritten() throws Exception {
        ScreenTestHost.server(31001, "BookId", "101", "ChapterId", "1011", "PIndex", "1", "Content", "The stairs count themselves.");
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        // Where the page drew the paragraph's count.
        Rect badge = await(() -> {
            for (BaseParagraph p : reader.getCurrentPage().getParagraphs()) {
                if (p.lineIndex == 1) {
                    Rect drawn = ReflectionHelpers.getField(ReflectionHelpers.getField(p, "decorator"), "bounds");
                    return drawn.isEmpty() ? null : new Rect(drawn);
                }
            }
            return null;
        });
        View page = ReaderSteps.page(reader);
        ReaderSteps.tapPage(reader, (PageTurnHelper.getPageRect().left + badge.exactCenterX()) / page.getWidth(),
                badge.exactCenterY() / page.getHeight());
        TextView others = await(() -> findShown("The stairs count themselves."));
        // The note shows its like count beside the thumb: none yet, then the one given.
        TextView likes = ((View) others.getParent()).findViewById(R.id.zan);
        assertTrue("0".equals(likes.getText().toString()) && likes.isShown() && likes.getWidth() > 0);
        // A vote the server can't be reached for says so, and the thumb takes the next tap once it is back.
        StubServer.stop();
        ScreenTestHost.tap(((View) others.getParent()).findViewById(R.id.zan_wrapper));
        await(() -> "No network connection".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) ? true : null);
        StubServer.start(StubServer.DEFAULT_PORT);
        ScreenTestHost.server(31001, "BookId", "101", "ChapterId", "1011", "PIndex", "1", "Content", "The stairs count themselves.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ScreenTestHost.tap(((View) others.getParent()).findViewById(R.id.zan_wrapper));
        await(() -> {
            try {
                return ScreenTestHost.server(31003, "BookId", "101", "ChapterId", "1011", "PIndex", "1")
                        .getJSONArray("commentData").getJSONObject(0).getIntValue("hasUpVote") == 1 ? true : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        await(() -> "1".equals(likes.getText().toString()) ? true : null);
        assertEquals("1", ScreenTestHost.server(31003, "BookId", "101", "ChapterId", "1011", "PIndex", "1")
                .getJSONArray("commentData").getJSONObject(0).getString("upCount"));
        ScreenTestHost.tap(ScreenTestHost.awaitLaidOut(() -> findShown("Write a comment")));
        ParagraphMarkActivity marks = (ParagraphMarkActivity) ScreenTestHost.follow(reader);
        ((EditText) marks.findViewById(R.id.editText_content)).setText("And the sea counts the stairs.");
        ScreenTestHost.tap(marks.findViewById(R.id.para_send));
        await(() -> marks.isFinishing() ? true : null);
        shadowOf(reader).receiveResult(marks.getIntent(), Activity.RESULT_OK, shadowOf(marks).getResultIntent());

        await(() -> findShown("And the sea counts the stairs."));
        assertEquals(2, reader.getCurrentChapter().getParaCommentData(1).commentCount);
        assertEquals(2, ScreenTestHost.server(31002, "BookId", "101", "ChapterId", "1011")
                .getJSONArray("items").getJSONObject(0).getIntValue("commentCount"));
    }

    /** A paragraph's notes closed before their list comes back from the server stay closed when it comes. */
    @Test
    public void notesClosedBeforeTheirListArrivesStayClosed() throws Exception {
        ScreenTestHost.server(31001, "BookId", "101", "ChapterId", "1011", "PIndex", "1", "Content", "The stairs count themselves.");
        TextViewerActivity reader = ReaderSteps.read(ReaderSteps.openDetail(ScreenTestHost.startAtMain(), "The Lantern Keeper"));
        Response_31002.Response_31002_Item item = await(() -> reader.getCurrentChapter().getParaCommentData(1));
        // A second note meanwhile: the list the notes fetch is longer, and taller, than the one they open with.
        ScreenTestHost.server(31001, "BookId", "101", "ChapterId", "1011", "PIndex", "1", "Content", "And the sea counts the stairs.");
        ParagraphCommentPopup notes = new ParagraphCommentPopup(reader, item, "101", "1011", 1, "The stairs", new int[]{1000, 1600});
        notes.show(300, 400, 0);
        notes.dismiss();
        await(() -> ReflectionHelpers.<ListAdapter>getField(notes, "adapter").getCount() == 2 ? true : null);
        assertFalse(notes.isShowing());
    }
}

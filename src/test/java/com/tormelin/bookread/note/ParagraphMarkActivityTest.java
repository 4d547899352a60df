package com.tormelin.bookread.note;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.beandata.note.Response_31002;
import com.tormelin.bookread.R;
import com.tormelin.bookread.text.ReaderSteps;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.reader.NetworkInitializer;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

import server.StubServer;

/**
 * A note on a paragraph: the paragraph's notes popup in the reader opens the marks screen, the note typed there is
 * sent (31001, binary body) to the server stand-in, which keeps it; back in the reader the paragraph carries it, and
 * the popup lists it again from the server (31003).
 */
@RunWith(RobolectricTestRunner.class)
public class ParagraphMarkActivityTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
        CommentCache.clear();
        CommentCache.latestComment = null;
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static <T> T await(Supplier<T> done) throws InterruptedException {
        return ScreenTestHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.get();
        });
    }

    @Test
    public void aNoteMadeOnAParagraphIsKeptAndListed() throws Exception {
        // The account the app fetches at start (1002) has its real name, so the marks screen opens at once.
        UserManager.getInstance().fetchUserInfo();
        await(() -> UserManager.getInstance().getUserInfo());
        FragmentActivity shelf = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlActionDispatcher.openUrl(shelf, "ndaction:readonline(bookid=101&chapterindex=0)");
        await(() -> shadowOf(shelf).peekNextStartedActivity());
        TextViewerActivity reader = Robolectric.buildActivity(TextViewerActivity.class,
                shadowOf(shelf).getNextStartedActivity()).setup().get();
        TextDraw page = ReaderSteps.page(reader);
        await(() -> reader.isPageLoaded() ? true : null);

        // The notes popup of the chapter's second paragraph, as a tap on its note count opens it.
        BookChapterInfo chapter = reader.getCurrentChapter();
        Response_31002.Response_31002_Item noNotes = new Response_31002.Response_31002_Item();
        noNotes.pIndex = 1;
        noNotes.commentData = new ArrayList<>();
        ParagraphCommentPopup popup = new ParagraphCommentPopup(reader, noNotes, "101", chapter.getChapterId(), 1,
                "It said that the lighthouse at Wren Point was hers now", new int[]{page.getWidth(), page.getHeight()});
        ParagraphMarkActivity marks = ScreenTestHost.open(ParagraphMarkActivity.class, reader,
                () -> popup.getContentView().findViewById(R.id.text_hint).performClick());
        ((EditText) marks.findViewById(R.id.editText_content)).setText("Hers, with all its silence.");
        marks.findViewById(R.id.para_send).performClick();
        await(() -> marks.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(marks).getResultCode());

        shadowOf(reader).receiveResult(marks.getIntent(), shadowOf(marks).getResultCode(), shadowOf(marks).getResultIntent());
        Response_31002.Response_31002_Item noted = chapter.getParaCommentData(1);
        assertEquals(1, noted.commentCount);
        assertEquals("Hers, with all its silence.", noted.commentData.get(0).content);

        // The popup lists the paragraph's notes again from the server.
        popup.loadComments();
        ListView list = popup.getContentView().findViewById(R.id.list_mark);
        await(() -> list.getAdapter().getCount() == 1 ? true : null);
        assertEquals("Hers, with all its silence.", ((Response_31002.PCommentEntity) list.getAdapter().getItem(0)).content);
    }
}

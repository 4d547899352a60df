package com.tormelin.reader.ndaction;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.reader.NetworkInitializer;
import com.tormelin.reader.activity.FragmentWrapperActivity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.fragment.SearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import reader.changdu.com.reader.R;
import server.StubServer;

/** A link the server hands a screen, clicked: the ndaction reaches its NdAction subclass, which opens the book. */
@RunWith(RobolectricTestRunner.class)
public class ReadOnlineLinkTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void hotSearchLinkOpensTheBookInTheReader() throws Exception {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), FragmentWrapperActivity.class)
                .putExtra("frag_key", SearchFragment.class);
        ActivityController<FragmentWrapperActivity> controller = Robolectric.buildActivity(FragmentWrapperActivity.class, search).create();
        FragmentWrapperActivity screen = controller.get();
        // The activity is driven through start, postCreate, resume and visible, so its window is
        // attached and the hot list can load and lay out.
        controller.start().postCreate(null).resume().visible();

        ListView hot = screen.findViewById(R.id.hot_search_list);
        // The hot list fills from the server asynchronously, so this waits until its adapter holds
        // at least one row.
        await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0 ? true : null);
        // The hot list's first book; its link is ndaction:readonline(bookid=...).
        String bookId = ReflectionHelpers.getField(hot.getAdapter().getItem(0), "url").toString().replaceAll("\\D", "");
        // No place kept in the book (an earlier run may have read it): the reader opens its first chapter.
        DatabaseExecutor.getInstance().deleteByBookId(bookId);
        // The row view is built fresh with getView because the row may not be laid out yet. The
        // click goes through the list's item-click listener, which runs the row's link.
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);

        AtomicReference<Intent> reader = new AtomicReference<>();
        // Each call to getNextStartedActivity takes one started intent off the queue, so intents
        // for other screens are skipped. The reader's intent is kept in the AtomicReference
        // because the lambda cannot assign a local variable, and await polls until it is set.
        await(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && TextViewerActivity.class.getName().equals(next.getComponent().getClassName())) {
                reader.set(next);
            }
            return reader.get();
        });
        // For a link such as ndaction:readonline(bookid=103), removing the non-digits gives "103",
        // which must equal the reader's book-id extra.
        assertEquals(bookId, reader.get().getStringExtra(TextViewerActivity.KEY_BOOK_ID));
        // The default of -1 makes a missing extra fail rather than pass as chapter 0.
        assertEquals(0, reader.get().getIntExtra(TextViewerActivity.KEY_CHAPTER_INDEX, -1));
    }
}

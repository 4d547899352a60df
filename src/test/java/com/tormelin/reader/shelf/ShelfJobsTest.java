package com.tormelin.reader.shelf;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.tormelin.commonlib.utils.RepeatActionLimiter;
import com.tormelin.beandata.shelf.ShelfDataWrapper;
import com.tormelin.commonlib.common.BookShelfRepository;
import com.tormelin.reader.NetworkInitializer;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.viewmodel.BookShelfViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StubServer;

/** The bookshelf's jobs against the server stand-in, through the app's own shelf code. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        // The app's repeat-action guard keeps its times across the tests of this JVM, while Robolectric starts each
        // test's clock afresh: the times of earlier tests are dropped.
        ReflectionHelpers.<SparseArray<?>>getStaticField(RepeatActionLimiter.class, "lastActionTimes").clear();
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static List<String> bookIds(List<ShelfDataWrapper> items) {
        List<String> ids = new ArrayList<>();
        for (ShelfDataWrapper item : items) {
            if (item.bookShelfData != null && item.bookShelfData.BookId != null) {
                ids.add(item.bookShelfData.BookId);
            }
        }
        return ids;
    }

    @Test
    public void bookAddedToTheShelfIsListedBack() throws Exception {
        // As the reader adds the book it reads (ReadChapterViewModel): book 102 at its second chapter.
        AtomicBoolean added = new AtomicBoolean();
        BookShelfRepository.requestChapter("102", "1022", () -> added.set(true));
        await(() -> added.get() ? true : null);

        // As ShelfFragment lists the shelf.
        BookShelfViewModel shelf = new BookShelfViewModel();
        shelf.loadBookshelf();
        await(() -> shelf.getShelfItems().getValue());

        List<ShelfDataWrapper> items = shelf.getShelfItems().getValue();
        assertTrue(bookIds(items).containsAll(List.of("101", "102")));
        for (ShelfDataWrapper item : items) {
            if (item.bookShelfData != null && "102".equals(item.bookShelfData.BookId)) {
                assertEquals("A Quiet Case in Harrow Lane", item.bookShelfData.Name);
                assertEquals(1, item.bookShelfData.Index);
            }
        }
    }

    /** The shelf as the bookstore and the book detail screen reload it; the server pins no book on top here. */
    @Test
    public void repositoryListsTheShelfWithNoPinnedBook() throws Exception {
        BookShelfRepository.bookShelfLiveData.setValue(null);
        BookShelfRepository.loadBookShelf();
        await(BookShelfRepository.bookShelfLiveData::getValue);
        assertEquals(List.of("101"), bookIds(BookShelfRepository.bookShelfLiveData.getValue()));
    }
}

package com.tormelin.commonlib.db;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.shelf.ReadingHistoryItem;
import com.tormelin.commonlib.db.entry.ReadEntry;
import com.tormelin.commonlib.db.execute.DatabaseExecutor;
import com.tormelin.reader.NetworkInitializer;
import com.tormelin.reader.activity.ReadHistoryActivity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.adapter.ReadHistoryAdapter;
import com.tormelin.reader.viewmodel.ActionCallback;
import com.tormelin.reader.viewmodel.ReadHistoryViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import reader.changdu.com.reader.R;
import server.StubServer;

/** The reading record kept in the local database, as the history screen reads it back. */
@RunWith(RobolectricTestRunner.class)
public class ReadHistoryDbTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Opens the book's detail page from its history row and comes back with RESULT_OK. */
    private static void openAndReturn(Activity screen, RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.body).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent detail = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(detail, Activity.RESULT_OK, null);
    }

    @Test
    public void bookWithAReadRecordOfTodayMovesToTheTopAndOneWithoutStays() throws Exception {
        // Two books read on the server, 101 then 102: the history lists 102 first.
        AtomicInteger synced = new AtomicInteger();
        for (int bookId : new int[]{101, 102}) {
            ReadingHistoryItem read = new ReadingHistoryItem();
            read.bookId = bookId;
            read.chapterId = bookId + "1";
            new ReadHistoryViewModel().syncReadingHistory(read, new ActionCallback() {
                @Override
                public void onSuccess() {
                    synced.incrementAndGet();
                }

                @Override
                public void onError(String errMsg) {
                }
            });
            int count = synced.get();
            await(() -> synced.get() > count ? true : null);
        }

        ActivityController<ReadHistoryActivity> controller = Robolectric.buildActivity(ReadHistoryActivity.class).create();
        ReadHistoryActivity screen = controller.get();
        controller.start().postCreate(null).resume().visible();
        RecyclerView list = screen.findViewById(R.id.read_history);
        ReadHistoryAdapter adapter = (ReadHistoryAdapter) list.getAdapter();
        await(() -> adapter.getDataList().size() == 2 ? true : null);
        List<ReadingHistoryItem> rows = adapter.getDataList();
        assertEquals(102, rows.get(0).bookId);
        list.layout(0, 0, 1080, 1920);

        // No local record of book 101 (earlier runs may have read it): the row stays where it is.
        DatabaseExecutor.getInstance().deleteByBookId("101");
        openAndReturn(screen, list, 1);
        // (the detail page opens at most once a second)
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
        assertEquals(101, rows.get(1).bookId);

        // The reader keeps its place in book 101; back from the detail page the row moves to the top.
        ReadEntry place = new ReadEntry();
        place.bookId = "101";
        place.chapterIndex = 0;
        place.chapterId = "1011";
        place.bookName = rows.get(1).bookName;
        DatabaseExecutor.getInstance().saveReadEntry(place);
        openAndReturn(screen, list, 1);
        await(() -> rows.get(0).bookId == 101 ? true : null);
        assertEquals(102, rows.get(1).bookId);
    }
}

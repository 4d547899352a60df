package com.tormelin.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reader.changdu.com.reader.R;
import server.StubServer;

/** A welfare task's button runs the server's link for it (btnNdaction): the reading task opens the reader. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTaskTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theReadingTasksButtonOpensTheBookInTheReader() throws Exception {
        MainActivity main = ScreenTestHost.startAtWelfare();
        RecyclerView tasks = main.findViewById(R.id.welfare_list);
        // data.json task 1, "Read 3 chapters today": its link reads book 101.
        TextView title = ScreenTestHost.scrollTo(tasks, "Read 3 chapters today");
        // The task's button lies beside its title, not over it.
        assertTrue(ScreenTestHost.shownRect(ScreenTestHost.text(tasks, "Read")).left >= ScreenTestHost.shownRect(title).right);
        ScreenTestHost.tapText(tasks, "Read");

        Activity reader = ScreenTestHost.follow(main);
        assertEquals(TextViewerActivity.class, reader.getClass());
        assertEquals("101", reader.getIntent().getStringExtra(TextViewerActivity.KEY_BOOK_ID));
    }
}

package com.tormelin.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.welfare.data.Response_5231;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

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

    @Test
    public void aBrowseTasksRewardAnswerSerializesWithItsReward() throws Exception {
        // The 5231 answer (Serializable) carries the reward and its popup's items: all of it is written and read back.
        Response_5231 answer = JSON.parseObject("{\"data\":{\"taskId\":3,\"rewardPopup\":{\"rewards\":[{\"rewardText\":\"+5 gift coins\"}]}}}", Response_5231.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(answer);
        Response_5231 read = (Response_5231) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("+5 gift coins", read.getData().rewardPopup.getRewards().get(0).getRewardText());
    }
}

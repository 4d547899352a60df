package com.tormelin.reader.account;

import static com.tormelin.reader.account.AccountSteps.find;
import static com.tormelin.reader.account.AccountSteps.type;
import static com.tormelin.reader.account.AccountSteps.waitFor;
import static com.tormelin.reader.activity.ScreenTestHost.follow;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reader.changdu.com.reader.R;
import server.UserActions;

/** The messages: the server's message listed, the service chat opened with its welcome, a message sent and an empty one refused. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AccountSteps {

    @Test
    public void serverMessageIsListedAndAReplySent() throws Exception {
        MainActivity main = AccountSteps.startAtMain();
        // The shelf's menu holds the message entry.
        tap(main.findViewById(R.id.shelf_tab));
        tap(waitFor(() -> main.findViewById(R.id.manager_group)));
        tap(main.findViewById(R.id.to_message_shelf));
        Activity list = follow(main);
        RecyclerView rows = list.findViewById(R.id.message_list);
        View row = waitFor(() -> rows.getChildAt(0));
        assertTrue(row.findViewById(R.id.head) instanceof ImageView);
        waitFor(() -> find(row, "welcome! write to us here if anything goes wrong while reading."));

        tap(row);
        Activity chat = follow(list);
        View send = chat.findViewById(R.id.btn_send);
        assertFalse(send.isEnabled());
        type(chat.findViewById(R.id.sms_edit), "   ");
        assertFalse(send.isEnabled());

        type(chat.findViewById(R.id.sms_edit), "Chapter 3 of Salt and Starlight will not open.");
        assertTrue(send.isEnabled());
        waitFor(() -> find(chat.findViewById(R.id.lv_more), "Hello! How can we help you today?"));
        tap(send);
        waitFor(() -> {
            JSONArray messages = UserActions.list("messages");
            return messages.size() == 2 ? messages.getJSONObject(1) : null;
        });
        JSONArray messages = UserActions.list("messages");
        assertEquals("Chapter 3 of Salt and Starlight will not open.", messages.getJSONObject(1).getString("msg"));
        assertEquals(10000, messages.getJSONObject(1).getLongValue("to"));
        waitFor(() -> find(chat.findViewById(R.id.lv_more), "Chapter 3 of Salt and Starlight will not open."));
    }
}

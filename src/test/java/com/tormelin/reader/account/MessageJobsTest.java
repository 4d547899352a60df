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
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reader.changdu.com.reader.R;
import server.UserActions;

/**
 * The messages: the server's message listed, the service chat opened with its welcome, a message sent and an empty one
 * refused; each shown once however often the app pulls the server's messages.
 */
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
        waitFor(() -> find(row, "Welcome! Write to us here if anything goes wrong while reading."));
        // The row: the photo with the unread badge on its corner, the name and time beside it, the message under them.
        Rect photo = ScreenTestHost.shownRect(row.findViewById(R.id.head));
        Rect name = ScreenTestHost.shownRect(row.findViewById(R.id.msg_title));
        Rect text = ScreenTestHost.shownRect(row.findViewById(R.id.content));
        assertTrue(ScreenTestHost.shownRect(row.findViewById(R.id.indicator)).contains(photo.right, photo.top));
        assertTrue(name.left >= photo.right && ScreenTestHost.shownRect(row.findViewById(R.id.time)).left >= name.right);
        assertTrue(text.left >= photo.right && text.top >= name.bottom);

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

        // The title bar's back arrow leads back to the list (which pulls 3011 again, as the start did twice) and into
        // the chat again: the server's message, the welcome and the reply each show once, in the one conversation.
        assertTrue("the title bar tops the chat", ScreenTestHost.shownRect(chat.findViewById(R.id.topBarTitle)).bottom
                <= ScreenTestHost.shownRect(chat.findViewById(R.id.lv_more)).top);
        tap(chat.findViewById(R.id.common_back));
        assertTrue(chat.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chat);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        tap(waitFor(() -> rows.getChildAt(0)));
        assertEquals(1, rows.getAdapter().getItemCount());
        View again = follow(list).findViewById(R.id.lv_more);
        waitFor(() -> find(again, "Hello! How can we help you today?"));
        assertEquals(1, shown(again, "Hello! How can we help you today?"));
        assertEquals(1, shown(again, "Welcome! Write to us here if anything goes wrong while reading."));
        assertEquals(1, shown(again, "Chapter 3 of Salt and Starlight will not open."));
    }

    /**
     * How many rows of the conversation read the text: each row as the list builds it when the user scrolls to it (the
     * conversation is taller than the screen's share for it).
     */
    private static int shown(View view, String text) {
        ListView list = (ListView) view;
        int count = 0;
        for (int i = 0; i < list.getCount(); i++) {
            count += reads(list.getAdapter().getView(i, null, list), text);
        }
        return count;
    }

    private static int reads(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        int count = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += reads(((ViewGroup) view).getChildAt(i), text);
        }
        return count;
    }
}

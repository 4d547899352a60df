/*
 * Drives a push message from arrival to the opened book under Robolectric. receive() hands a
 * RemoteMessage to a freshly created service and polls the shadow NotificationManager for what it
 * posted. tap() inflates the posted notification's own view, checks its words, fires its content
 * intent and returns the activity intent that results. The tests carry that intent into a main
 * screen, either started by it or already running, and check that the reader is then started for
 * book 103.
 */
package com.fenberen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenberen.push.base.FirebasePushService;
import com.google.firebase.messaging.RemoteMessage;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.GuideActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import reader.changdu.com.reader.R;
import server.StubServer;

/**
 * A push message handed to the app's messaging service as the host hands it, to the notification it posts, and the
 * tap on that notification: GuideActivity, then MainActivity runs the message's link (the reader at book 103).
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static final String READ_103 = "ndaction:readonline(bookid=103)";

    private Application app;

    @Before
    public void setUp() throws Exception {
        ScreenTestHost.online();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the service's notification is not refused for want of the
        // notification permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void stopServer() {
        // Runs after every test, whether it passed or failed, so the stub server is stopped
        // between tests.
        StubServer.stop();
    }

    /** The host's messaging service receives a message with this data; returns what the notification shade then holds. */
    private List<Notification> receive(String title, String text, String act) throws InterruptedException {
        // The message carries its title under "title" and its text under "msg"; the link goes
        // under "act" below.
        RemoteMessage.Builder message = new RemoteMessage.Builder("app").addData("title", title).addData("msg", text);
        // A null act leaves the key out entirely, which is the case
        // messageWithoutALinkPostsNothing checks.
        if (act != null) {
            message.addData("act", act);
        }
        // Built and created through Robolectric so the service's onCreate has run before the
        // message arrives.
        Robolectric.buildService(FirebasePushService.class).create().get().onMessageReceived(message.build());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The notification is built off the main thread (its images load synchronously).
        for (int i = 0; i < 30 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            // Polls at most 30 times, 100 ms apart (about 3 s), stopping as soon as anything is
            // posted; an empty list after that means nothing was.
            StartApp.idle(100);
        }
        return shadowOf(notifications).getAllNotifications();
    }

    /** Taps the notification: the system sends its PendingIntent and starts what it names. */
    private Intent tap(Notification notification) throws Exception {
        // contentView is a RemoteViews; applying it to a real parent inflates it, so its ids can
        // be looked up as the shade would show them.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("New chapter", ((TextView) shown.findViewById(R.id.push_title)).getText().toString());
        assertEquals("Chapter 4 is out", ((TextView) shown.findViewById(R.id.push_text)).getText().toString());
        // Sending the PendingIntent records an activity start on the shadow application, which the
        // next line reads back.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The notification opens GuideActivity first, not the reader; the tests take the link on
        // from there.
        assertEquals(GuideActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void tapOnAColdAppStartsItAndOpensTheBook() throws Exception {
        List<Notification> shown = receive("New chapter", "Chapter 4 is out", READ_103);
        assertEquals(1, shown.size());

        MainActivity main = StartApp.toMain(tap(shown.get(0)), false);
        Intent reader = ScreenTestHost.nextStarted(main, TextViewerActivity.class);
        // String.valueOf compares the extra the same way whether it was stored as a number or as
        // text.
        assertEquals("103", String.valueOf(reader.getExtras().get("bookId")));
    }

    @Test
    public void tapWhileTheAppRunsOpensTheBookFromItsMainScreen() throws Exception {
        // Here the main screen is already up before the message arrives.
        MainActivity main = ScreenTestHost.startAtMain();
        List<Notification> shown = receive("New chapter", "Chapter 4 is out", READ_103);
        assertEquals(1, shown.size());

        Activity guide = StartApp.start(tap(shown.get(0)));
        assertTrue("the running main screen takes the link over", guide.isFinishing());
        Intent reader = ScreenTestHost.nextStarted(main, TextViewerActivity.class);
        assertEquals("103", String.valueOf(reader.getExtras().get("bookId")));
    }

    @Test
    public void messageWithoutALinkPostsNothing() throws Exception {
        assertTrue(receive("New chapter", "Chapter 4 is out", null).isEmpty());
    }
}

package com.fenberen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.fenberen.push.base.FirebasePushService;
import com.google.firebase.messaging.RemoteMessage;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** A push message from the push channel, through the app's push listener, to its notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void pushMessageShowsANotificationThatOpensTheLauncherWithItsAction() throws Exception {
        StartApp.dropLooperGuard();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        Robolectric.buildService(FirebasePushService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app").addData("title", "New chapter").addData("msg", "Chapter 2 is out")
                        .addData("act", "ndaction:readbook(bookid=101)").build());
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        for (int i = 0; i < 250 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            shown = shadowOf(notifications).getAllNotifications();
        }
        assertEquals(1, shown.size());

        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(GuideActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("ndaction:readbook(bookid=101)", opens.getStringExtra("nd_action"));
        assertEquals("New chapter", opens.getStringExtra("push_title"));
    }
}

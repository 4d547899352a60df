package com.tormelin.reader.utils;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.StubServer;

/**
 * The update check of a returning user's start: the server's version (answer 1036) is newer than the app's, so the
 * app asks Google Play for its in-app update, which shows the update prompt. Play is not on this host: it answers
 * that its store is missing, and the app's own failure path runs (no update flow, no install banner).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        // A user who has started the app before (a first install checks nothing) and has not been checked today. The
        // app's settings outlive a test in this JVM, so the state is set as the app's own code keeps it.
        PreferenceStore.getInstance().setNotFirstInstall();
        AppPrefs.getInstance().putString(AppUpdateHelper.UPDATE_CHECK_DAY_KEY, "");
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** How often Play's update service answered the app: store missing. */
    private static long playAnswers() {
        return ShadowLog.getLogsForTag("PlayCore").stream().filter(l -> l.msg.contains("onError(-9)")).count();
    }

    @Test
    public void startChecksTheServersVersionOnceADayThenAsksPlay() throws Exception {
        MainActivity main = ScreenTestHost.startAgain();
        // The day is kept once the server has answered.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        await(() -> today.equals(AppPrefs.getInstance().getString(AppUpdateHelper.UPDATE_CHECK_DAY_KEY, null)) ? true : null);
        await(() -> playAnswers() == 1 ? true : null);
        assertNull(main.findViewById(AppUpdateHelper.UPDATE_BANNER_ID));

        // Started again the same day: no second check.
        ScreenTestHost.startAgain();
        StartApp.idle(3000);
        assertEquals(1, playAnswers());
    }
}

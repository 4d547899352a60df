package com.tormelin.welfare;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.awaitLaidOut;
import static com.tormelin.reader.activity.ScreenTestHost.server;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static com.tormelin.reader.activity.ScreenTestHost.tapText;
import static com.tormelin.reader.activity.ScreenTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.advertise.AdvertiseAttachActivity;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.welfare.ui.dialog.RewardObtainDialog;
import com.tormelin.welfare.ui.dialog.SignResultDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import server.StubServer;

/**
 * The welfare tab's make-up of a missed sign-in day: its button opens the make-up dialog, whose rewarded ad (1033) pays
 * for it; the app then asks for the make-up (5303 says it is paid) and makes the day up (5302, checkType 1).
 */
@RunWith(RobolectricTestRunner.class)
public class MakeUpSignInTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        // As in a fresh process (see RewardAdTest): the ad group is made once the user's info has named the SDK.
        ReflectionHelpers.setStaticField(AdvertiseFactory.class, "apiGroup", null);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aMissedDayIsMadeUpAfterItsVideo() throws Exception {
        // data.json: the user signed in two days ago on a streak of 2, so today's sign-in leaves yesterday missed.
        MainActivity main = ScreenTestHost.startAtWelfare();
        RecyclerView list = main.findViewById(reader.changdu.com.reader.R.id.welfare_list);
        awaitLaidOut(() -> text(list, "Sign in"));
        assertNotNull(text(list, "Today"));
        // The card's button lies under the tab's fold: the user drags the list up a little, holds and lets go (no
        // fling), and the header folds away.
        ScreenTestHost.drag(list, 0.75f, 0.45f);
        awaitLaidOut(() -> text(list, "Sign in") != null && text(list, "Sign in").getGlobalVisibleRect(new Rect()) ? true : null);
        // From here the sign-in card's button shines without end while it offers the make-up; a frame must not move the clock on,
        // or the reward dialogs' two seconds pass at once.
        ShadowChoreographer.setPaused(true);
        tapText(list, "Sign in");
        DialogFragment signed = await(() -> (SignResultDialog) main.getSupportFragmentManager().findFragmentByTag("sign_result_dialog"));
        awaitLaidOut(() -> signed.isAdded() ? null : true);
        tapText(list, "Make up");

        RewardObtainDialog dialog = await(() -> (RewardObtainDialog) main.getSupportFragmentManager().findFragmentByTag("sign_obtain_list_dialog"));
        View shown = await(() -> dialog.getDialog() == null ? null : dialog.getDialog().getWindow().getDecorView());
        assertNotNull(text(shown, "Make up " + LocalDate.now().minusDays(1)));
        // The missed day was the streak's third: 10 gift coins and 10 points.
        assertNotNull(text(shown, "+10 gift coins"));
        assertNotNull(text(shown, "+10 points"));
        tap(text(shown, "Watch a video"));

        assertEquals(AdvertiseAttachActivity.class, ScreenTestHost.follow(main).getClass());
        DialogFragment madeUp = awaitLaidOut(() -> (SignResultDialog) main.getSupportFragmentManager().findFragmentByTag("sign_result_dialog"));
        assertNotNull(text(madeUp.getDialog().getWindow().getDecorView(), "+10 gift coins"));
        // Signed, the card folds to its title; the user opens it again by its arrow.
        tap(awaitLaidOut(() -> {
            View arrow = list.findViewById(reader.changdu.com.reader.R.id.expand_img);
            return arrow != null && arrow.isShown() ? arrow : null;
        }));
        awaitLaidOut(() -> text(list, "Signed in"));
        assertNotNull(text(list, "Today"));

        JSONObject header = server(5305).getJSONObject("header");
        assertEquals(20 + 5 + 10, header.getIntValue("gift"));
        assertEquals(100 + 10 + 10, header.getIntValue("point"));
        // The day is signed, the streak runs on across it (4 days), and a second make-up gives nothing.
        JSONObject again = server(5302, "checkType", "1");
        assertEquals(0, again.getJSONArray("checkInRewardList").size());
        assertEquals(false, again.getJSONObject("welfareCenterSignInfo").getBooleanValue("hasReSign"));
        assertEquals(4, again.getJSONObject("welfareCenterSignInfo").getJSONArray("dateInfos").stream()
                .filter(d -> ((JSONObject) d).getIntValue("stat") == 1).count());
        assertEquals(35, server(5305).getJSONObject("header").getIntValue("gift"));
    }
}

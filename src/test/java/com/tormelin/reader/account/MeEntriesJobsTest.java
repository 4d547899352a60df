package com.tormelin.reader.account;

import static com.tormelin.reader.account.AccountSteps.dialogText;
import static com.tormelin.reader.account.AccountSteps.find;
import static com.tormelin.reader.account.AccountSteps.meTab;
import static com.tormelin.reader.account.AccountSteps.seen;
import static com.tormelin.reader.account.AccountSteps.text;
import static com.tormelin.reader.account.AccountSteps.toastShows;
import static com.tormelin.reader.account.AccountSteps.type;
import static com.tormelin.reader.account.AccountSteps.waitFor;
import static com.tormelin.reader.activity.ScreenTestHost.follow;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.credit.goods.GoodsRemarkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.config3.ResultCodes;

import reader.changdu.com.reader.R;
import server.StubServer;
import server.UserActions;

/** The Me tab's own entries: feedback, contact us, points and their records, the daily check-in, the pages, rating. */
@RunWith(RobolectricTestRunner.class)
public class MeEntriesJobsTest extends AccountSteps {

    @Test
    public void feedbackContactAndPointsEntriesRun() throws Exception {
        MainActivity main = meTab();
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        // The wallet's label under the recharge tag answers no tap: it names the balance, not an action.
        assertSame(main.findViewById(R.id.recharge_tv), text(main, "Balance"));

        // Feedback lies below the screen on the tab's scrolling page: the user drags up to it.
        ScreenTestHost.scrollTo(main.findViewById(R.id.main), main.getString(R.string.comment_feedback));
        tap(main.findViewById(R.id.tv_customer_service_suggestion));
        toastShows(main.getString(R.string.w70, main.getString(R.string.card_ticket_txt)));
        assertEquals(main.getString(R.string.card_ticket_txt), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(ScreenTestHost.scrollTo(main.findViewById(R.id.credit_label_ll)));
        toastShows(main.getString(R.string.w70, main.getString(R.string.integrate_txt)));

        ScreenTestHost.scrollTo(main.findViewById(R.id.main), "Contact us");
        tap(main.findViewById(R.id.tv_contact_us_ios));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000", dial.getDataString());
    }

    @Test
    public void checkInOpensTheWeekAndSignsToday() throws Exception {
        MainActivity main = meTab();
        View checkIn = main.findViewById(R.id.to_sign);
        waitFor(() -> checkIn.isShown() ? true : null);
        tap(checkIn);

        // The week pops up over the tab in its own window.
        View week = waitFor(() -> {
            List<View> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                    PopupWindow.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews");
            for (View window : windows) {
                if (window.isShown() && window.findViewById(R.id.week_item_list) != null) {
                    return window;
                }
            }
            return null;
        });
        RecyclerView days = week.findViewById(R.id.week_item_list);
        View today = waitFor(() -> days.getChildAt(0));
        // Each day shows its name and reward, the days to come as well as today.
        // (The last day's card shows its gains side by side in place of the reward line.)
        for (int i = 0; i < days.getChildCount(); i++) {
            View day = days.getChildAt(i);
            assertTrue(day.findViewById(R.id.title).getHeight() > 0);
            int[] rewards = days.getChildViewHolder(day).getItemViewType() == 0 ? new int[]{R.id.labelV}
                    : new int[]{R.id.gainscore, R.id.gainmoney, R.id.gainticket};
            assertTrue(java.util.Arrays.stream(rewards).anyMatch(id -> day.findViewById(id).isShown() && day.findViewById(id).getHeight() > 0));
        }
        tap(today);
        waitFor(() -> find(week, main.getString(R.string.sign_day_tip, 1)));
        assertEquals(25, UserActions.user().getIntValue("giftMoney"));
        // Checked in: the entry leaves the tab.
        waitFor(() -> checkIn.isShown() ? null : true);
    }

    @Test
    public void pointsRecordsListTheServersRecordsAndAFailedPullEnds() throws Exception {
        ScreenTestHost.server(ResultCodes.SIGN_IN);
        MainActivity main = meTab();
        // The arrow lies at the screen's foot: the user drags the page until "Top up", the row after it, shows too.
        ScreenTestHost.scrollTo(main.findViewById(R.id.main), main.getString(R.string.go_pay));
        tap(main.findViewById(R.id.points_arrow));
        Activity records = follow(main);
        // The records are the refresh layout's content; data.json "sign": the first day gives 10 points.
        SmartRefreshLayout refresh = records.findViewById(R.id.refresh_layout);
        waitFor(() -> find(refresh, "Daily sign-in"));
        assertNotNull(find(refresh, "+10"));
        // The server goes out of reach; the finger pulls the records down: the pull ends, so the next can start.
        StubServer.stop();
        ScreenTestHost.drag(refresh, 0.1f, 0.9f);
        waitFor(() -> refresh.getState() == RefreshState.Refreshing ? true : null);
        waitFor(() -> refresh.getState() == RefreshState.None ? true : null);
    }

    @Test
    public void rateUsShowsTheRatingDialog() throws Exception {
        MainActivity main = meTab();
        tap(main.findViewById(R.id.iv_setting));
        Activity settings = follow(main);
        tap(settings.findViewById(R.id.rl_score));
        View dialog = dialogText(settings.getString(R.string.fivestar_score_title)).getRootView();
        // Two stars: the tags and the field show in the dialog, its send button inside the screen; a tag and a text go.
        tap(((RecyclerView) dialog.findViewById(R.id.stars)).getChildAt(1));
        dialogText(settings.getString(R.string.fivestar_score_bad));
        ScreenTestHost.tapText(dialog, "Too many ads");
        assertTrue(ScreenTestHost.shownWhole(ScreenTestHost.text(dialog, "Chapters cost too much")));
        type(dialog.findViewById(R.id.edit), "Fewer ads, please");
        View send = dialog.findViewById(R.id.send);
        assertTrue(ScreenTestHost.shownWhole(send));
        tap(send);
        waitFor(() -> UserActions.user().containsKey("appScore") ? true : null);
        assertEquals(List.of(2, "1", "Fewer ads, please"), List.of(UserActions.user().get("appScore"),
                UserActions.user().get("appScoreTags"), UserActions.user().get("appScoreText")));

        // Five stars: the dialog asks for a review; "Rate us" opens the app's own page (share_base_url) and sends the score.
        // The send button's repeat guard (800 ms of the app's clock) has passed by then, as for a user.
        StartApp.idle(800);
        tap(settings.findViewById(R.id.rl_score));
        View praise = dialogText(settings.getString(R.string.fivestar_score_title)).getRootView();
        tap(((RecyclerView) praise.findViewById(R.id.stars)).getChildAt(4));
        dialogText(settings.getString(R.string.fivestar_score_praise));
        ScreenTestHost.tapText(praise, settings.getString(R.string.fivestar_score_praise_button));
        // The stand-in serves the page (its title read, not a 404).
        assertEquals("Reader", pageTitle(follow(settings)));
        waitFor(() -> UserActions.user().getIntValue("appScore") == 5 ? true : null);
    }

    /** The title of the page the app's browser loaded, as the stand-in serves it. */
    private static String pageTitle(Activity browser) throws Exception {
        String url = shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>"));
        }
    }

    @Test
    public void faqAndAgreementPagesShowTheirTitles() throws Exception {
        MainActivity main = meTab();
        // With no VIP info (the stand-in gives none) the row, once the user's info is bound, holds Help alone: its arrow
        // spans the word, and a finger on the word opens Help.
        waitFor(() -> main.findViewById(R.id.svip_group).isShown() ? null : true);
        View help = seen(main.findViewById(R.id.vip_privilege_arrow));
        TextView word = ScreenTestHost.text((View) help.getParent(), main.getString(R.string.menu_help));
        assertTrue(ScreenTestHost.shownRect(help).contains(ScreenTestHost.shownRect(word)));
        tap(word, help);
        assertEquals("Help and FAQ", pageTitle(follow(main)));

        tap(seen(main.findViewById(R.id.iv_setting)));
        Activity settings = follow(main);
        tap(settings.findViewById(R.id.about_us));
        Activity about = follow(settings);
        // This build's contacts are the abroad ones (email, phone); the inland QQ number is hidden with its group.
        assertNull(ScreenTestHost.text(about.getWindow().getDecorView(), "QQ: 10000"));
        ScreenTestHost.tapText(about.getWindow().getDecorView(), "User Agreement");
        assertEquals("User agreement", pageTitle(follow(about)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void meTabEntriesShowTheirWordsOrPictures() throws Exception {
        MainActivity main = meTab();
        for (int id : new int[]{R.id.header, R.id.iv_setting, R.id.points_arrow, R.id.charge_arrow, R.id.money_ll, R.id.gift_money_ll}) {
            seen(main.findViewById(id));
        }
        // The header row: the photo, the name over the account, then settings and the check-in at its end, side by side.
        waitFor(() -> main.findViewById(R.id.to_sign).isShown() ? true : null);
        Rect photo = ScreenTestHost.shownRect(main.findViewById(R.id.header));
        int end = photo.right;
        for (int id : new int[]{R.id.name, R.id.iv_setting, R.id.to_sign}) {
            Rect at = ScreenTestHost.shownRect(main.findViewById(id));
            assertTrue(main.getResources().getResourceEntryName(id) + " is not in the header row after what precedes it",
                    at.left >= end && at.centerY() > photo.top && at.centerY() < photo.bottom);
            end = at.right;
        }
        // The account shows whole, the user's id with it, not "Account:" alone nor "Account: reade…".
        TextView account = main.findViewById(R.id.account);
        assertEquals("Account: reader10001", account.getText().toString());
        for (int line = 0; line < account.getLineCount(); line++) {
            assertEquals(0, account.getLayout().getEllipsisCount(line));
        }
        assertTrue(account.getLayout().getHeight() <= account.getHeight());
        ScreenTestHost.scrollTo(main.findViewById(R.id.main), "Exchange records");
        ScreenTestHost.tapText(main.getWindow().getDecorView(), "Exchange records");
        assertEquals(GoodsRemarkActivity.class, follow(main).getClass());
    }

    /** The title bar's words: each screen's layout names it (app:title, given to the bar as the layout inflates). */
    private static String title(Activity screen) {
        return ((TextView) seen(screen.findViewById(R.id.topBarTitle))).getText().toString();
    }

    @Test
    public void screensFromTheMeTabShowTheirTitles() throws Exception {
        MainActivity main = meTab();
        ScreenTestHost.scrollTo(main.findViewById(R.id.main), "Exchange records");
        ScreenTestHost.tapText(main.getWindow().getDecorView(), "Exchange records");
        assertEquals("Exchange records", title(follow(main)));

        // Back on the tab, the finger drags it down to the settings at its top: its icon spans its word, and a finger
        // on the word opens Settings.
        View setting = ScreenTestHost.scrollTo(main.findViewById(R.id.iv_setting));
        TextView word = ScreenTestHost.text((View) setting.getParent(), main.getString(R.string.setting_title));
        assertTrue(ScreenTestHost.shownRect(setting).contains(ScreenTestHost.shownRect(word)));
        tap(word, setting);
        Activity settings = follow(main);
        assertEquals("Settings", title(settings));
        // Its rows are a finger's height, their words set in from the screen's edge.
        for (int id : new int[]{R.id.notification, R.id.reset_password, R.id.rl_score, R.id.about_us, R.id.account_cancellation}) {
            View row = settings.findViewById(id);
            assertTrue(row.getHeight() >= DimenUtils.dipToPx(44) && ((ViewGroup) row).getChildAt(0).getLeft() >= DimenUtils.dipToPx(16));
        }
        ScreenTestHost.tapText(settings.getWindow().getDecorView(), "About us");
        assertEquals("About us", title(follow(settings)));
    }

    @Test
    public void checkInReminderTurnsOffFromTheNotificationSettings() throws Exception {
        MainActivity main = meTab();
        tap(main.findViewById(R.id.iv_setting));
        Activity settings = follow(main);
        ScreenTestHost.tapText(settings.getWindow().getDecorView(), settings.getString(R.string.setting_notification));
        Activity notifications = follow(settings);
        View reminder = seen(notifications.findViewById(R.id.everyday_sign_selected));
        assertTrue(reminder.isSelected());

        ScreenTestHost.tapText(notifications.getWindow().getDecorView(), "Daily check-in reminder");
        toastShows("Sign-in reminders off");
        assertFalse(reminder.isSelected());
        assertEquals(0, UserActions.user().getIntValue("signPush"));
    }
}

package com.tormelin.reader.account;

import static com.tormelin.reader.account.AccountSteps.dialogText;
import static com.tormelin.reader.account.AccountSteps.meTab;
import static com.tormelin.reader.account.AccountSteps.shows;
import static com.tormelin.reader.account.AccountSteps.toastShows;
import static com.tormelin.reader.account.AccountSteps.type;
import static com.tormelin.reader.activity.ScreenTestHost.follow;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tormelin.bookread.text.ReaderSteps;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import reader.changdu.com.reader.R;
import server.UserActions;

/** Signing in from the Me tab's settings: with the stand-in's account and password, and with a phone and its code. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AccountSteps {

    private static Activity loginScreen(MainActivity main) throws Exception {
        shows(main.findViewById(R.id.name), "Reader");
        tap(main.findViewById(R.id.iv_setting));
        Activity settings = follow(main);
        tap(settings.findViewById(R.id.change_login));
        return follow(settings);
    }

    @Test
    public void passwordLoginChangesTheMeTabsUser() throws Exception {
        MainActivity main = meTab();
        shows(main.findViewById(R.id.name), "Reader");
        tap(main.findViewById(R.id.iv_setting));
        Activity settings = follow(main);
        tap(settings.findViewById(R.id.change_login));
        Activity first = follow(settings);
        // The close image at the top corner, a finger's size, leaves the screen for Settings, where "Switch account"
        // opens it again.
        View close = first.findViewById(R.id.close);
        assertTrue("close " + close.getWidth() + "x" + close.getHeight(), Math.min(close.getWidth(), close.getHeight()) >= 24);
        tap(close);
        assertTrue(first.isFinishing());
        tap(settings.findViewById(R.id.change_login));
        Activity login = follow(settings);
        // "Log in" comes after the password field, shaped as a button: a finger's height, on its own background.
        View confirm = login.findViewById(R.id.confirm_tv);
        assertTrue(ScreenTestHost.shownRect(confirm).top >= ScreenTestHost.shownRect(login.findViewById(R.id.new_pwd_et)).bottom);
        assertTrue(confirm.getBackground() != null && confirm.getHeight() >= 40);

        tap(login.findViewById(R.id.confirm_tv));
        toastShows(login.getString(R.string.login_empty_tip));

        type(login.findViewById(R.id.account_et), "Mara");
        type(login.findViewById(R.id.new_pwd_et), "lantern8");
        tap(login.findViewById(R.id.confirm_tv));
        toastShows("Wrong account or password");
        assertEquals(10001, UserActions.user().getLongValue("userId"));

        type(login.findViewById(R.id.new_pwd_et), "lantern7");
        tap(login.findViewById(R.id.confirm_tv));
        shows(main.findViewById(R.id.name), "Mara");
        assertEquals("Account: mara", ((TextView) main.findViewById(R.id.account)).getText().toString());
        assertEquals(10002, UserActions.user().getLongValue("userId"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the "Did not get the code?" card's words are read against the card as drawn
    public void phoneLoginWithTheTextedCode() throws Exception {
        MainActivity main = meTab();
        Activity login = loginScreen(main);
        tap(login.findViewById(R.id.phone_login_tv));
        Activity phone = follow(login);
        // "Log in" comes after the code field, shaped as a button: a finger's height, on its own background.
        View confirm = phone.findViewById(R.id.confirm_tv);
        assertTrue(ScreenTestHost.shownRect(confirm).top >= ScreenTestHost.shownRect(phone.findViewById(R.id.new_pwd_et)).bottom);
        assertTrue(confirm.getBackground() != null && confirm.getHeight() >= 40);
        // "Get code" is a button as well, a finger's height on its own background; the close is a finger's size.
        View getCode = phone.findViewById(R.id.get_phone_code), close = phone.findViewById(R.id.close);
        assertTrue(getCode.getBackground() != null && getCode.getHeight() >= 40 && Math.min(close.getWidth(), close.getHeight()) >= 40);

        // "Did not get the code?" shows a card: its words first, then a button a finger's height on its own shape with
        // its word; every word reads, and the button closes the card.
        tap(phone.findViewById(R.id.no_receive_tv));
        TextView ok = (TextView) dialogText(phone.getString(R.string.no_receive_sms_text));
        View card = ok.getRootView();
        TextView answer = card.findViewById(R.id.content);
        assertTrue(ok.getId() == R.id.button1 && ScreenTestHost.shownRect(ok).top >= ScreenTestHost.shownRect(answer).bottom);
        assertTrue(ok.getBackground() != null && ok.getHeight() >= 40);
        ReaderSteps.assertReadable(card);
        tap(ok);
        assertFalse(ok.isShown());

        tap(phone.findViewById(R.id.get_phone_code));
        toastShows(phone.getString(R.string.phone_code_hint));

        type(phone.findViewById(R.id.account_et), "5550100");
        tap(phone.findViewById(R.id.confirm_tv));
        toastShows(phone.getString(R.string.phone_code_phone_error));

        tap(phone.findViewById(R.id.get_phone_code));
        toastShows(phone.getString(R.string.get_phone_code_success));
        type(phone.findViewById(R.id.new_pwd_et), UserActions.smsSentTo("5550100"));
        tap(phone.findViewById(R.id.confirm_tv));
        toastShows(phone.getString(R.string.login_success));
        shows(main.findViewById(R.id.name), "Mara");
        assertEquals("5550100", UserActions.user().getString("phone"));
    }
}

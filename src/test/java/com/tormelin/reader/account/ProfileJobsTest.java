package com.tormelin.reader.account;

import static com.tormelin.reader.account.AccountSteps.dialogText;
import static com.tormelin.reader.account.AccountSteps.meTab;
import static com.tormelin.reader.account.AccountSteps.seen;
import static com.tormelin.reader.account.AccountSteps.shows;
import static com.tormelin.reader.account.AccountSteps.text;
import static com.tormelin.reader.account.AccountSteps.toastShows;
import static com.tormelin.reader.account.AccountSteps.type;
import static com.tormelin.reader.account.AccountSteps.waitFor;
import static com.tormelin.reader.activity.ScreenTestHost.follow;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reader.changdu.com.reader.R;
import server.UserActions;

/** The profile from the Me tab: the nickname and gender on the personal screen, the bound email. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AccountSteps {

    @Test
    public void nicknameAndGenderChangeOnTheServerAndShowBack() throws Exception {
        MainActivity main = meTab();
        shows(main.findViewById(R.id.name), "Reader");
        tap(main.findViewById(R.id.header));
        Activity person = follow(main);
        shows(person.findViewById(R.id.gender), person.getString(R.string.ob_famale));
        // The photo shows, in its place, before any is uploaded.
        seen(person.findViewById(R.id.header));

        tap(person.findViewById(R.id.nike_name_rl));
        Activity nickname = follow(person);
        EditText field = nickname.findViewById(R.id.nike_name);
        assertEquals("Reader", field.getText().toString());
        tap(nickname.findViewById(R.id.remove));
        tap(text(nickname, nickname.getString(R.string.nav_save)));
        toastShows(nickname.getString(R.string.empty_nick_name));
        type(field, "Wren");
        tap(text(nickname, nickname.getString(R.string.nav_save)));
        toastShows(nickname.getString(R.string.submit_successs));
        assertTrue(nickname.isFinishing());
        assertEquals("Wren", UserActions.user().getString("nickName"));
        shows(person.findViewById(R.id.nike_name), "Wren");
        shows(main.findViewById(R.id.name), "Wren");

        tap(person.findViewById(R.id.gender_rl));
        Activity gender = follow(person);
        tap(gender.findViewById(R.id.gender_men_ll));
        assertTrue(gender.findViewById(R.id.men_sel).isSelected());
        assertFalse(gender.findViewById(R.id.women_sel).isSelected());
        tap(gender.findViewById(R.id.common_back));
        assertTrue(gender.isFinishing());
        shows(person.findViewById(R.id.gender), person.getString(R.string.ob_male));
        assertEquals(1, UserActions.user().getIntValue("sex"));
    }

    @Test
    public void boundEmailChangesOnTheServerAndShowsBack() throws Exception {
        MainActivity main = meTab();
        tap(main.findViewById(R.id.bind_email));
        Activity bind = follow(main);
        EditText email = bind.findViewById(R.id.email_edit);
        assertEquals("", email.getText().toString());

        type(email, "wren.reader.example");
        tap(text(bind, bind.getString(R.string.nav_submit)));
        dialogText("Invalid email address");
        assertEquals("", UserActions.user().getString("eMail"));

        type(email, "wren@reader.example");
        tap(text(bind, bind.getString(R.string.nav_submit)));
        dialogText("Email wren@reader.example is bound to your account");
        assertEquals("wren@reader.example", UserActions.user().getString("eMail"));

        // Back on the Me tab (another tab and this one again), the screen reads the account afresh.
        bind.finish();
        StartApp.idle(1600);
        tap(main.findViewById(R.id.store_tab));
        tap(main.findViewById(R.id.user_tab));
        StartApp.idle(500);
        tap(main.findViewById(R.id.bind_email));
        Activity again = follow(main);
        EditText shown = again.findViewById(R.id.email_edit);
        waitFor(() -> "wren@reader.example".contentEquals(shown.getText()) ? true : null);
        assertFalse(shown.isEnabled());
    }
}

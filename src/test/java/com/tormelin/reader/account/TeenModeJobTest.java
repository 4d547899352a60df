package com.tormelin.reader.account;

import static com.tormelin.reader.account.AccountSteps.meTab;
import static com.tormelin.reader.account.AccountSteps.seen;
import static com.tormelin.reader.account.AccountSteps.shows;
import static com.tormelin.reader.account.AccountSteps.toastShows;
import static com.tormelin.reader.account.AccountSteps.type;
import static com.tormelin.reader.account.AccountSteps.waitFor;
import static com.tormelin.reader.activity.ScreenTestHost.follow;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import reader.changdu.com.reader.R;
import server.UserActions;

/** Teen mode from the settings: turned on with a password, kept on by a wrong one, turned off with the right one. */
@RunWith(RobolectricTestRunner.class)
public class TeenModeJobTest extends AccountSteps {

    private static EditText field(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = field(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the page's button, types the password into the dialog it asks with and confirms. */
    private static void switchWith(Activity teen, String password) throws Exception {
        tap(teen.findViewById(R.id.open_btn));
        AlertDialog dialog = (AlertDialog) waitFor(ShadowDialog::getLatestDialog);
        type(field(dialog.getWindow().getDecorView()), password);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void teenModeGoesOnAndOffWithItsPassword() throws Exception {
        MainActivity main = meTab();
        tap(main.findViewById(R.id.iv_setting));
        Activity settings = follow(main);
        tap(settings.findViewById(R.id.teen_mode));
        Activity teen = follow(settings);
        shows(teen.findViewById(R.id.teen_mode_status), teen.getString(R.string.teen_mode_off));
        // The page reads top to bottom: the title bar, the icon, the status, the description, the button.
        int above = 0;
        for (int id : new int[]{R.id.topBarTitle, R.id.teen_icon, R.id.teen_mode_status, R.id.content, R.id.open_btn}) {
            Rect shown = ScreenTestHost.shownRect(seen(teen.findViewById(id)));
            assertTrue(teen.getResources().getResourceEntryName(id) + " overlaps what is above it", shown.top >= above);
            above = shown.bottom;
        }
        // The button is shaped as the app's buttons: a finger's height on its own background, its word white on it.
        TextView open = teen.findViewById(R.id.open_btn);
        assertTrue(open.getBackground() instanceof ColorDrawable && open.getHeight() >= 40);
        assertTrue(((ColorDrawable) open.getBackground()).getColor() != open.getCurrentTextColor());

        switchWith(teen, "2468");
        shows(teen.findViewById(R.id.teen_mode_status), teen.getString(R.string.teen_mode_on));
        shows(teen.findViewById(R.id.open_btn), teen.getString(R.string.teen_mode_turn_off));
        assertEquals(3, UserActions.user().getIntValue("teenMode"));

        switchWith(teen, "1357");
        toastShows("Wrong teen mode password");
        assertEquals(3, UserActions.user().getIntValue("teenMode"));

        switchWith(teen, "2468");
        shows(teen.findViewById(R.id.teen_mode_status), teen.getString(R.string.teen_mode_off));
        assertEquals(1, UserActions.user().getIntValue("teenMode"));

        // The title bar's back arrow leads back to the settings.
        tap(teen.findViewById(R.id.common_back));
        assertTrue(teen.isFinishing());
    }
}

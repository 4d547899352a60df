/*
 * Drives the Me tab's password and account-cancellation screens under Robolectric as a user would,
 * checking each step both on screen (toasts, field visibility, labels) and in the server's user
 * record read through UserActions. Each test starts from meTab(), taps an entry and follows into
 * the screen it opens. The password test depends on its first half storing a password, because
 * that stored value is what makes the same entry ask for the old one next time. The cancellation
 * test delivers the settings screen's result to the main activity by hand, and only then checks
 * the tab.
 */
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import reader.changdu.com.reader.R;
import server.UserActions;

/** The account's password and its cancellation, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest extends AccountSteps {

    @Test
    public void passwordIsSetAndThenChangedWithTheOldOne() throws Exception {
        MainActivity main = meTab();
        // Checking the default name first confirms the tab holds the device's own account, whose
        // record has no password yet.
        shows(main.findViewById(R.id.name), "Reader");
        // The entry lies below the screen on the tab's scrolling page: the user drags up to it.
        ScreenTestHost.scrollTo(main.findViewById(R.id.main), "Change password");
        tap(main.findViewById(R.id.reset_password));
        Activity reset = follow(main);
        // The device's own account has no password yet: no old one is asked for.
        assertFalse(reset.findViewById(R.id.old_pwd_et).isShown());
        type(reset.findViewById(R.id.new_pwd_et), "harbour1");
        type(reset.findViewById(R.id.new_pwd_again_et), "harbour2");
        // The two new fields differ (harbour1 against harbour2), so the mismatch tip shows and the
        // record keeps no password.
        tap(reset.findViewById(R.id.confirm_tv));
        toastShows(reset.getString(R.string.tips_error_pwd_two));
        assertNull(UserActions.user().getString("password"));

        // Only the repeat field is retyped; the new field still holds harbour1, so both now match.
        type(reset.findViewById(R.id.new_pwd_again_et), "harbour1");
        tap(reset.findViewById(R.id.confirm_tv));
        toastShows(reset.getString(R.string.tips_change_pwd_success));
        assertEquals("harbour1", UserActions.user().getString("password"));

        // The same entry, opened again, finds a password in the record and so shows the
        // old-password field.
        tap(main.findViewById(R.id.reset_password));
        Activity change = follow(main);
        assertTrue(change.findViewById(R.id.old_pwd_et).isShown());
        // A wrong old password (harbour9 against the stored harbour1) is refused, and its toast
        // text is a literal rather than a resource.
        type(change.findViewById(R.id.old_pwd_et), "harbour9");
        type(change.findViewById(R.id.new_pwd_et), "meadow42");
        type(change.findViewById(R.id.new_pwd_again_et), "meadow42");
        tap(change.findViewById(R.id.confirm_tv));
        toastShows("Wrong current password");
        // Only the old field is retyped; both new fields still hold meadow42.
        type(change.findViewById(R.id.old_pwd_et), "harbour1");
        tap(change.findViewById(R.id.confirm_tv));
        toastShows(change.getString(R.string.tips_change_pwd_success));
        assertEquals("meadow42", UserActions.user().getString("password"));
    }

    @Test
    public void cancelledAccountLeavesANewOneOnTheMeTab() throws Exception {
        MainActivity main = meTab();
        shows(main.findViewById(R.id.name), "Reader");
        tap(main.findViewById(R.id.iv_setting));
        Activity settings = follow(main);
        tap(settings.findViewById(R.id.account_cancellation));
        // "Cancel" and "Cancel account" are two buttons side by side inside the dialog's card, each a finger's height
        // on its own shape.
        View cancel = dialogText(settings.getString(R.string.cancel));
        View confirm = dialogText(settings.getString(R.string.setting_cancel_account));
        Rect card = ScreenTestHost.shownRect(cancel.getRootView().findViewById(R.id.mainView));
        Rect left = ScreenTestHost.shownRect(cancel), right = ScreenTestHost.shownRect(confirm);
        // Equal tops put the buttons on one row, left.right <= right.left keeps Cancel first
        // without overlap, and card.left > 0 keeps the card inset from the screen's edge.
        assertTrue(left.top == right.top && left.right <= right.left && card.left > 0);
        assertTrue(card.contains(left) && card.contains(right));
        for (View button : new View[]{cancel, confirm}) {
            assertTrue(button.getBackground() != null && button.getHeight() >= 36 && ScreenTestHost.shownWhole(button));
        }
        // Cancel closes the dialog and leaves userId at 10001, the account the tab started with.
        tap(cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10001, UserActions.user().getLongValue("userId"));

        tap(settings.findViewById(R.id.account_cancellation));
        tap(dialogText(settings.getString(R.string.setting_cancel_account)));
        // The account is already replaced before OK is tapped: the record's userId has moved to
        // 10003.
        View done = dialogText(settings.getString(R.string.dialog_ok));
        assertTrue(done.getBackground() != null && done.getHeight() >= 36);
        assertEquals(10003, UserActions.user().getLongValue("userId"));
        tap(done);
        assertTrue(settings.isFinishing());

        // The system hands the settings screen's result back to the home screen that asked for it.
        shadowOf(main).receiveResult(settings.getIntent(),
                shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // Once the result arrives, the tab shows the logged-out toast and binds the new account
        // reader10003, while the name stays at its default.
        toastShows(main.getString(R.string.logged_out_tip));
        shows(main.findViewById(R.id.account), main.getString(R.string.my_account, "reader10003"));
        shows(main.findViewById(R.id.name), "Reader");
    }
}

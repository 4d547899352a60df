package com.tormelin.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.commonlib.user.UserLiveData;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;


import java.util.function.Supplier;

import reader.changdu.com.reader.R;
import server.StubServer;

/**
 * What the account tests share: the server stand-in for each test, the start and the Me tab reached as the user does,
 * typing, the texts and toasts shown.
 */
abstract class AccountSteps {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Starts the program as its user does. A new process holds no user of an earlier test: the app's user holders
     * start empty, as they do on a device (an earlier test's screens, which Robolectric leaves alive, listen to them).
     */
    static MainActivity startAtMain() throws Exception {
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UserLiveData.class, "instance", null);
        MainActivity main = ScreenTestHost.startAtMain();
        // The notification permission the home screen asks for is the system's dialog, not a screen of the app.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** Starts the program as its user does and opens the Me tab. */
    static MainActivity meTab() throws Exception {
        MainActivity main = startAtMain();
        ScreenTestHost.tap(main.findViewById(R.id.user_tab));
        waitFor(() -> main.findViewById(R.id.name));
        return main;
    }

    /** Lets the app run (its looper, its clock and its threads) until the screen shows what is awaited. */
    static <T> T waitFor(Supplier<T> shown) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            T value = shown.get();
            if (value != null) {
                return value;
            }
            StartApp.idle(100);
        }
        throw new AssertionError("not shown within 10 s");
    }

    /** Types into a field as the user does: the field takes the focus (Robolectric keeps the window's own record of it), then the text. */
    static void type(View field, String text) {
        field.requestFocus();
        Context context = field.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            shadowOf((Activity) context).setCurrentFocus(field);
        }
        ((EditText) field).setText(text);
    }

    /** Waits for the toast the app shows and checks its text. */
    static void toastShows(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the view shows the text. */
    static void shows(TextView view, String text) throws InterruptedException {
        waitFor(() -> text.contentEquals(view.getText()) ? true : null);
    }

    /** The first visible view under root that shows the text, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the dialog on top that shows the text, waited for. */
    static View dialogText(String text) throws InterruptedException {
        return waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        });
    }

    /** The view as its user sees it: laid out with a size and showing a word or a picture; returned to be tapped. */
    static View seen(View view) {
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " shows nothing", showsSomething(view));
        return view;
    }

    private static boolean showsSomething(View view) {
        if (view.getBackground() != null || view instanceof TextView && ((TextView) view).length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsSomething(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The activity's view that shows the text, waited for. */
    static View text(Activity activity, String text) throws InterruptedException {
        return waitFor(() -> find(activity.getWindow().getDecorView(), text));
    }
}

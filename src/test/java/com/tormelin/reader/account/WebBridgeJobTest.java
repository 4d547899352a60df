/*
 * Checks two messages posted through the "CDJsBridge" object that the browser's WebView holds.
 * Each message is a JSON string with a name and params. nativeTitleBar with visible false hides
 * the navigation bar. ndAction with a readonline ndaction starts TextViewerActivity with the given
 * book id.
 */
package com.tormelin.reader.account;

import static com.tormelin.reader.account.AccountSteps.meTab;
import static com.tormelin.reader.account.AccountSteps.waitFor;
import static com.tormelin.reader.activity.ScreenTestHost.follow;
import static com.tormelin.reader.activity.ScreenTestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.component.webviewcache.CDJsInterface;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reader.changdu.com.reader.R;

/**
 * A page in the app's browser talks to the app through window.CDJsBridge: it hides the title bar and runs an
 * ndaction. The host runs no script here, so the test makes the page's calls on the object the app gave the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobTest extends AccountSteps {

    @Test
    public void pagesBridgeCallRunsItsNdAction() throws Exception {
        MainActivity main = meTab();
        tap(main.findViewById(R.id.iv_setting));
        Activity settings = follow(main);
        tap(settings.findViewById(R.id.change_login));
        // The user agreement link on the login screen is a route into the app's browser screen.
        Activity login = follow(settings);
        tap(login.findViewById(R.id.user_agreement));
        Activity browser = follow(login);

        WebView page = browser.findViewById(R.id.webview);
        // The interface object is fetched from the WebView's shadow under the same name that a
        // page script would use.
        CDJsInterface bridge = (CDJsInterface) shadowOf(page).getJavascriptInterface("CDJsBridge");
        View titleBar = browser.findViewById(R.id.navigationBar);
        assertTrue(titleBar.isShown());
        bridge.postMessage("{\"name\":\"nativeTitleBar\",\"params\":{\"visible\":false}}");
        // The message may take effect later, so the test waits until the bar is no longer shown.
        waitFor(() -> titleBar.isShown() ? null : true);

        bridge.postMessage("{\"name\":\"ndAction\",\"params\":{\"ndaction\":\"ndaction:readonline(bookid=103)\"}}");
        Intent reader = waitFor(() -> shadowOf(browser).getNextStartedActivity());
        assertEquals(TextViewerActivity.class.getName(), reader.getComponent().getClassName());
        // The bookid parameter of the ndaction reaches the reader as its book id extra, as the
        // string "103".
        assertEquals("103", reader.getStringExtra(TextViewerActivity.KEY_BOOK_ID));
    }
}

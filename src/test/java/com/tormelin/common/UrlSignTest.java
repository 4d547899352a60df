/*
 * Builds the sign-in URL with ApiRequest, whose query ends in a sign of 32 lowercase hex digits,
 * and sends variants of it through ServerJobsTest.signIn to the StubServer that
 * ScreenTestHost.online starts. A query with one value altered and one with the sign cut off are
 * both answered with status 10001. Only then is the untouched URL sent, and it signs in with
 * 10000.
 */
package com.tormelin.common;

import static com.tormelin.reader.ServerJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.sign.Response_6001;
import com.tormelin.reader.ApplicationReader;
import com.tormelin.reader.NetworkInitializer;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config3.ApiRequest;
import app.config3.ResultCodes;
import server.StubServer;

/** The signed query of ApiRequest against the server stand-in, through the app's own request code. */
@RunWith(RobolectricTestRunner.class)
public class UrlSignTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        // The app's request stack is set up against the running application before any URL is
        // built or sent.
        NetworkInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aChangedOrUnsignedQueryIsRefusedAndTheSignedOneRuns() throws Exception {
        // The sign-in request as UserViewModel.signIn builds it.
        String url = new ApiRequest(ApplicationReader.appContext, true).buildUrl(ResultCodes.SIGN_IN);
        assertTrue(url, url.matches(".*&sign=[0-9a-f]{32}"));

        // The sign stays as it was, so the altered query no longer matches it; assertNotEquals
        // makes sure the replace found its text, since String.replace returns an equal string when
        // the text is absent.
        String changed = url.replace("mt=4", "mt=5");
        assertNotEquals(url, changed);
        BaseData<Response_6001> refused = signIn(changed);
        assertEquals(10001, refused.StatusCode);
        assertEquals("Signature does not match", refused.Description);
        // Cutting at the last "&sign=" drops the signature, which the regex above shows is the
        // query's last parameter.
        assertEquals(10001, signIn(url.substring(0, url.lastIndexOf("&sign="))).StatusCode);

        // Neither refused request signed the user in: the signed one does, once.
        BaseData<Response_6001> signedIn = signIn(url);
        assertEquals(10000, signedIn.StatusCode);
        assertTrue(signedIn.get().msg, signedIn.get().msg.startsWith("Signed in"));
    }
}

package com.tormelin.reader.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebSettings;

import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.FragmentWrapperActivity;
import com.tormelin.reader.activity.GuideActivity;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;
import com.tormelin.reader.fragment.SearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import server.StubServer;

/** A link that opens the app (ACTION_VIEW, resolved through the manifest to GuideActivity) runs its action, cold and warm. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The link as the system delivers it: a VIEW intent that the manifest's filters resolve to one of the app's activities. */
    private static Intent link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(GuideActivity.class.getName(), target.activityInfo.name);
        return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    @Test
    public void bookLinkOnAColdStartOpensTheBookAndShelvesIt() throws Exception {
        // The first start shows the gender choice on the splash screen; the link waits for it (StartApp skips it).
        MainActivity main = StartApp.toMain(link("changdu://open/openwith?bookid=103&needOpen=1"), false);

        Intent reader = ScreenTestHost.nextStarted(main, TextViewerActivity.class);
        assertEquals("103", String.valueOf(reader.getExtras().get("bookId")));
        assertTrue(ScreenTestHost.server(9001).getJSONArray("BookSelves").toString().contains("\"BookId\":\"103\""));
    }

    @Test
    public void actionLinkWhileTheAppRunsOpensSearch() throws Exception {
        MainActivity main = ScreenTestHost.startAtMain();

        Activity guide = StartApp.start(link("changdu://open?ndactionstr=" + Uri.encode("ndaction:tosearch()")));
        assertTrue("the running main screen takes the link over", guide.isFinishing());
        FragmentWrapperActivity search = (FragmentWrapperActivity) StartApp.start(
                ScreenTestHost.nextStarted(main, FragmentWrapperActivity.class));
        assertTrue(search.getCurrentFragment() instanceof SearchFragment);
    }

    @Test
    public void aSharePageSeenBeforeTheFirstStartOpensItsBookOnce() throws Exception {
        // The link the app's Share sends, opened on this device in a browser with the user agent the app posts with 1202.
        HttpURLConnection page = (HttpURLConnection) new URL("http://127.0.0.1:18080/share.html?bookId=102").openConnection();
        page.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(RuntimeEnvironment.getApplication()));
        assertEquals(200, page.getResponseCode());

        MainActivity main = ScreenTestHost.startAtMain();
        assertEquals("102", String.valueOf(ScreenTestHost.nextStarted(main, TextViewerActivity.class).getExtras().get("bookId")));

        MainActivity again = ScreenTestHost.startAgain();
        for (Intent next = StartApp.waitForNextActivity(again); next != null; next = StartApp.waitForNextActivity(again)) {
            assertEquals("a later start opens nothing", PackageManager.ACTION_REQUEST_PERMISSIONS, next.getAction());
        }
    }
}

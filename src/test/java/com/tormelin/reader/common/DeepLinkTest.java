package com.tormelin.reader.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSONObject;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;

import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.reader.ApplicationReader;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import app.config3.ResultCodes;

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
        assertTrue(ScreenTestHost.server(ResultCodes.BOOKSHELF).getJSONArray("BookSelves").toString().contains("\"BookId\":\"103\""));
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

    @Test
    public void aPlayReferrerNamingABookOpensItAtTheFirstStartAndReportsItOpened() throws Exception {
        playStoreReferrer("utm_source=google&utm_campaign=spring_bookid103_en");
        MainActivity main = StartApp.toMain(false);

        Intent reader = ScreenTestHost.nextStarted(main, TextViewerActivity.class);
        assertEquals("103", String.valueOf(reader.getExtras().get("bookId")));
        JSONObject report = ScreenTestHost.await(() -> linkReports().stream().findFirst().orElse(null));
        assertEquals("103", report.getString("bookid"));
        assertEquals("1", report.getString("IsOpen"));
    }

    @Test
    public void aPlayReferrerNamingAnUnknownBookSaysSoAndTheStartGoesOn() throws Exception {
        playStoreReferrer("utm_source=google&utm_campaign=spring_bookid999_en");
        MainActivity main = StartApp.toMain(false);

        ScreenTestHost.await(() -> "No such book".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertTrue(!main.isFinishing() && main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.isVisible()));
    }

    /**
     * A first start in a new process, on a device whose Play Store serves this install's referrer: the
     * com.android.vending package and its install-referrer service, which answers a bound client's request.
     */
    private static void playStoreReferrer(String referrer) {
        // A new process's start runs the app's one-time init again (ApplicationReader.initApp, AppContext.init), the
        // analytics parts' among it; both flags are statics of this JVM, set by an earlier test's start.
        ReflectionHelpers.setStaticField(ApplicationReader.class, "initStarted", false);
        ReflectionHelpers.setStaticField(AppContext.class, "initDone", false);
        // So are the parts: the Play referrer's client bound to that test's host, and its answer given once.
        ReflectionHelpers.setStaticField(AnalyticsApiProvider.class, "cachedApi", null);
        // And the referrer's listener, an earlier test's home screen (Robolectric leaves it alive): it would get the book.
        ReflectionHelpers.setStaticField(InstallReferManager.class, "listener", null);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo play = new PackageInfo();
        play.packageName = service.getPackageName();
        play.applicationInfo = new ApplicationInfo();
        play.applicationInfo.packageName = service.getPackageName();
        play.versionCode = 80837300;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle details = new Bundle();
                        details.putString("install_referrer", referrer);
                        return details;
                    }
                });
    }

    /** The stand-in's record of the link reports (1029 with IsOpen) the app sent. */
    private static List<JSONObject> linkReports() {
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(StubServer.class, "state"), "linkReports");
    }
}

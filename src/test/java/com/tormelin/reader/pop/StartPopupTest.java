package com.tormelin.reader.pop;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.PreferenceStore;
import com.tormelin.reader.StartApp;
import com.tormelin.reader.activity.MainActivity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reader.changdu.com.reader.R;
import server.StubServer;

/** The start pop-up the server offers (answer 40034): shown on a returning user's start, once a day; its tap runs its link. */
@RunWith(RobolectricTestRunner.class)
public class StartPopupTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
        // A user who has started the app before (a first install asks for no pop-ups) and saw none today. The app's
        // settings outlive a test in this JVM, so the state is set as the app's own code keeps it.
        PreferenceStore.getInstance().setNotFirstInstall();
        PreferenceStore.getInstance().clearAdPopIds();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void popUpShowsOnceWithItsImageAndItsTapOpensItsBook() throws Exception {
        MainActivity main = ScreenTestHost.startAgain();
        PopupWindow pop = await(() -> latestPopup() instanceof PopImageDialog && latestPopup().isShowing() ? latestPopup() : null);
        ImageView image = pop.getContentView().findViewById(R.id.image);
        // Its image is the one the server names, book 102's cover.
        Bitmap shown = await(() -> image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null);
        assertEquals(0xff8a4b2f, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // It sits in the middle of the screen, its close on the image's top end.
        View screen = main.getWindow().getDecorView();
        Rect at = ScreenTestHost.shownRect(image);
        assertEquals(screen.getWidth() / 2f, at.exactCenterX(), DimenUtils.dipToPx(12));
        assertEquals(screen.getHeight() / 2f, at.exactCenterY(), DimenUtils.dipToPx(12));
        assertTrue(ScreenTestHost.shownRect(pop.getContentView().findViewById(R.id.btn_close)).contains(at.right, at.top));

        image.performClick();
        Intent reader = ScreenTestHost.nextStarted(main, TextViewerActivity.class);
        assertEquals("102", String.valueOf(reader.getExtras().get("bookId")));

        // The next start the same day: the pop-up data comes again, and the pop-up is not shown again.
        ScreenTestHost.startAgain();
        await(() -> PopManager.isPrepared() ? true : null);
        StartApp.idle(1000);
        PopupWindow latest = latestPopup();
        assertFalse(latest != pop && latest instanceof PopImageDialog && latest.isShowing());
    }
}

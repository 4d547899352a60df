package com.tormelin.reader.glideimageload;

import static com.tormelin.reader.activity.ScreenTestHost.await;
import static com.tormelin.reader.activity.ScreenTestHost.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormelin.reader.activity.BookDetail2Activity;
import com.tormelin.reader.activity.ScreenTestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import reader.changdu.com.reader.R;
import server.StubServer;

/** A server book's cover reaches its screen: the app's image loader fetches the server's PNG through Glide into the cover view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverImageTest {

    @Before
    public void startServer() throws Exception {
        ScreenTestHost.online();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void bookDetailShowsTheServersCover() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetail2Activity detail = open(BookDetail2Activity.class, host, () -> BookDetail2Activity.start(host, "102", false));
        // The book_cover id names a container, and the image view is its first child.
        ImageView cover = (ImageView) ((ViewGroup) detail.findViewById(R.id.book_cover)).getChildAt(0);
        // The placeholder shows first; the server's cover for book 102 is 120 x 160, all #8a4b2f.
        Bitmap image = await(() -> {
            Drawable shown = cover.getDrawable();
            Bitmap b = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            // The placeholder can also be a BitmapDrawable, so only the centre pixel's colour
            // tells the server's cover apart. A null result makes await keep polling.
            return b != null && b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == 0xff8a4b2f ? b : null;
        });
        // 120 / 160 = 0.75 within 0.01, so a scaled copy passes as long as its proportions hold.
        assertEquals(120f / 160f, image.getWidth() / (float) image.getHeight(), 0.01f);
    }
}

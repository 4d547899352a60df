/*
 * Builds a banner page from BannerPageViewAdapter, gives its RoundedImageView cover a solid red
 * drawable, lays the page out at screen width and draws the cover into a bitmap. The centre and
 * top-middle pixels must stay red while all four corner pixels are fully transparent.
 */
package com.tormelin.reader.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import reader.changdu.com.reader.R;

/** A credit-centre banner page (real drawing: native graphics): its cover is cut to rounded corners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedImageViewTest {

    @Test
    public void theBannerCoverIsDrawnWithClearCorners() {
        View page = new BannerPageViewAdapter().createPageView(RuntimeEnvironment.getApplication());
        RoundedImageView cover = page.findViewById(R.id.cover);
        cover.setImageDrawable(new ColorDrawable(Color.RED));
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // The width is fixed to the display and the height is left unspecified so the page sizes
        // itself; without measure and layout the cover would have zero size.
        page.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        page.layout(0, 0, page.getMeasuredWidth(), page.getMeasuredHeight());

        // ARGB_8888 keeps an alpha channel, so cut corners read back as alpha 0.
        Bitmap drawn = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888);
        cover.draw(new Canvas(drawn));

        assertEquals(Color.RED, drawn.getPixel(cover.getWidth() / 2, cover.getHeight() / 2));
        // A red top edge shows the cut touches only the corners, not the whole border.
        assertEquals(Color.RED, drawn.getPixel(cover.getWidth() / 2, 0));
        for (int[] corner : new int[][]{{0, 0}, {cover.getWidth() - 1, 0}, {0, cover.getHeight() - 1}, {cover.getWidth() - 1, cover.getHeight() - 1}}) {
            assertEquals(0, Color.alpha(drawn.getPixel(corner[0], corner[1])));
        }
    }
}

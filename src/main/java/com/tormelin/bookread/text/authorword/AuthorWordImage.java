/*
 * Lays out and draws an author-note entry with a circular avatar next to its text.
 * measureFixedHeight runs first: it pushes the text down by the name-layout dimension and places
 * avatarRect from the first glyph's x. draw2 then reads avatarRect to mask the bitmap into an oval
 * before the inherited text drawing. It returns whichever bottom is lower, text or avatar, so the
 * next element starts below both.
 */
package com.tormelin.bookread.text.authorword;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.text.readfile.AuthorWordParagraph;
import com.tormelin.bookread.text.textpanel.MeasureCache;
import com.tormelin.bookread.util.ReaderUtils;

public class AuthorWordImage extends AuthorWordText {

    private final String imageUrl;
    private Bitmap avatarBitmap;

    RectF avatarRect;
    private AuthorWordParagraph paragraph;

    public boolean needsRedraw = false;


    public AuthorWordImage(MeasureCache measureCache, String text, String imageUrl, float vSpacing) {
        super(measureCache, text, vSpacing);
        this.imageUrl = imageUrl;
        avatarRect = new RectF();

    }

    @Override
    public void draw2(final Canvas c, final Paint p) {

        int saveCount = 0;
        if (avatarBitmap != null) {
            // The offscreen layer, bounded by avatarRect, lets SRC_IN combine only with the oval
            // drawn just before it rather than with the page beneath. Bitmap pixels survive only
            // inside the oval, giving a round avatar. restoreToCount then blends the layer onto
            // the canvas.
            saveCount = c.saveLayer(avatarRect, null, Canvas.ALL_SAVE_FLAG);

            c.drawOval(avatarRect, p);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(avatarBitmap, null, avatarRect, p);
            c.restoreToCount(saveCount);
            // Clears the transfer mode on the shared paint; left set, the text drawn by
            // super.draw2 would be composited with SRC_IN.
            p.setXfermode(null);
        }


        super.draw2(c, p);
    }


    @Override
    public float measureFixedHeight(float left, float top, int clientHeight) {
        needsRedraw = false;

        float ret = super.measureFixedHeight(left, top + ReadConstants.getAppContext().getResources().getDimension(R.dimen.nameLayout), clientHeight);

        float x = this.glyphCoords[0] - AuthorWordParagraph.TEXT_START_X;
        float y = top + ReaderUtils.dpToPxInt(10);

        avatarRect.set(x, y, x + AuthorWordParagraph.HEAD_WIDTH, y + AuthorWordParagraph.HEAD_HEIGHT);

        // The element ends at the lower of the two bottoms; for example, text ending at 180 and an
        // avatar ending at 210 yields 210.
        float maxHeight = Math.max(ret, y + AuthorWordParagraph.HEAD_HEIGHT);
        return maxHeight;
    }

    /**
     * Reports one line whatever the wrap, so line-based layout treats the entry as a single block.
     */
    @Override
    public int countLines() {
        return 1;
    }

    public void setParagraph(AuthorWordParagraph authorWordParagraph) {
        paragraph = authorWordParagraph;
    }

}

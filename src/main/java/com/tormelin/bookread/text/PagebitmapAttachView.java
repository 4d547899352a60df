/*
 * Abstract FrameLayout that, on each draw, walks the note layouts held by the PageDrawer of its
 * current pageBitmap and hands every PageContentView among them to a PayInfoPainter before the
 * normal FrameLayout drawing runs. The public pageBitmap field must be assigned by callers; while
 * it is null nothing extra is drawn.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.text.readfile.PageContentView;
import com.tormelin.bookread.text.readfile.PageElement;
import com.tormelin.bookread.text.readfile.PayInfoPainter;
import com.tormelin.bookread.text.textpanel.PageBitmap;
import com.tormelin.bookread.text.textpanel.PageDrawer;

import java.util.Iterator;
import java.util.List;

/**
 * 使用PageBitmap绘制一些组件
 */
public abstract class PagebitmapAttachView extends FrameLayout {

    /**
     * Read on every onDraw, so a newly assigned bitmap is used from the next redraw on.
     */
    public PageBitmap pageBitmap;

    PayInfoPainter attachRenderer;


    public PagebitmapAttachView(@NonNull Context context) {
        this(context, null);
    }

    public PagebitmapAttachView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagebitmapAttachView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PagebitmapAttachView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // One painter is created per view and reused for every element on every draw.
        attachRenderer = new PayInfoPainter();
    }

    /**
     * Each missing level (no bitmap, no drawer, null or empty note list) ends the pass quietly
     * with nothing drawn.
     */
    private void drawAttachments(Canvas canvas, PageBitmap pageBitmap) {

        if (pageBitmap == null) {
            return;
        }

        PageDrawer drawer = pageBitmap.getHighlightHelper();
        if (drawer == null) {
            return;
        }

        List<PageElement> noteLayouts = drawer.noteLayouts;
        if (noteLayouts == null || noteLayouts.isEmpty()) {
            return;
        }
        Iterator<PageElement> iterator = noteLayouts.iterator();
        while (iterator.hasNext()) {
            PageElement next = iterator.next();
            // Elements of other PageElement kinds are skipped; only PageContentView instances
            // reach the painter.
            if (!(next instanceof PageContentView)) {
                continue;
            }
            final PageContentView pt = (PageContentView) next;
            attachRenderer.draw(canvas, pt);

        }

    }


   
    @Override
    protected void onDraw(Canvas canvas) {
        // Any Throwable from the attachment pass is reported as its localized message and
        // swallowed, so super.onDraw still runs; since it runs after, its output lands on top of
        // the attachments.
        try {
            drawAttachments(canvas, this.pageBitmap);
        } catch (Throwable throwable) {
            AnalyticsFacade.reportErrorMessage(throwable.getLocalizedMessage());
        }
        super.onDraw(canvas);
    }
}

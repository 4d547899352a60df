/*
 * Paints the book background behind a paragraph's content view. draw resolves the view from a
 * PageContentView, and drawPayInfo shifts the canvas down to the paragraph's total height. It then
 * works out the source rectangle in one of two ways, chosen by the page turn mode, and restores
 * the canvas. The two Rect fields are reused on every call.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.tormelin.bookread.common.PageTurnHelper;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.BookBackground;
import com.tormelin.bookread.text.textpanel.ReadLocale;
import com.tormelin.common.StatusBarHelper;

public class PayInfoPainter {
    Rect globalRect = new Rect();
    Rect localRect = new Rect();

    public void drawPayInfo(Canvas canvas, View view, BaseParagraph paragraph) {
        if (paragraph == null) {
            return;
        }
        float top = paragraph.getTotalHeight();
        localRect.set(0, 0, view.getWidth(), view.getHeight());
        canvas.save();
        canvas.translate(0, (int) top);

        if (ReadSettings.getInstance().getPageTurnMode() == 1) {
            globalRect.set(0, view.getTop(), view.getWidth(), view.getTop() + view.getHeight());
            Rect pageRect = PageTurnHelper.getPageRect();
            // Moves the source rectangle so its top equals the paragraph's total height. Example:
            // a view at top 120 with height 300 and a total height of 500 goes from 120..420 to
            // 500..800.
            globalRect.offset(0, (int) (paragraph.getTotalHeight() - globalRect.top));
            canvas.translate(ReadLocale.isRtl() ? pageRect.left : -pageRect.left, 0);
            BookBackground.getInstance().drawSrcToDst(canvas, globalRect, localRect);
        } else {
            boolean visible = view.getGlobalVisibleRect(globalRect);
            view.getLocalVisibleRect(localRect);
            if (visible) {
                // In the other modes the on-screen visible rect is used, shifted up by the
                // navigation bar height unless the bar is hidden. Nothing is drawn when the view
                // isn't visible.
                int y = ReadSettings.getInstance().hideNavigationBar ? 0 : StatusBarHelper.getNavigationBarHeight(view.getContext());
                globalRect.offset(0, -y);
                BookBackground.getInstance().drawSrcToDst(canvas, globalRect, localRect);
            }
        }

        canvas.translate(0, -top);
        canvas.restore();
    }

    public void draw(Canvas canvas, PageContentView paragraph) {
        if (paragraph == null) {
            return;
        }

        View view = paragraph.getContentView();
        if (view == null) {
            return;
        }

        drawPayInfo(canvas, view, paragraph);
    }
}

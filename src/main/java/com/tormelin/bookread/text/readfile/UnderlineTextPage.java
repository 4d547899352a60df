package com.tormelin.bookread.text.readfile;

import text.layout.TextChar;
import text.layout.TextLine;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.textpanel.BaseTypesetter;
import com.tormelin.commonlib.utils.DimenUtils;

import java.util.ArrayList;

public class UnderlineTextPage extends StaticLayoutParagraph implements PageElement, PositionChecker, BookTextSource {

    private boolean compressed = false;

    public UnderlineTextPage(StringBuffer paraBuffer, BaseTypesetter chapter, ReadSettings rs, int paraEmptyLineState) {
        super(paraBuffer, chapter, rs, "", "", paraEmptyLineState);
    }

    @Override
    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    @Override
    protected float adjustDrawOffset(float top) {
        if (compressed) {
            return top;
        } else {
            return top + DimenUtils.dipToPx(10);
        }
    }

    @Override
    protected float adjustYOffset(float drawY) {
        // Example: a drawY of 100px becomes 100 plus 30dp normally, or 100 plus 10dp when
        // compressed, with dp converted to pixels for the device density.
        return drawY + DimenUtils.dipToPx(compressed ? 10 : 30);
    }

    @Override
    protected int getMaxLines() {
        return 2;
    }

    @Override
    public void draw2(Canvas canvas, Paint paint) {
        // The text is drawn again below using textSize, after the parent has drawn.
        super.draw2(canvas, paint);

        float textSize = paint.getTextSize();
        int currentColor = paint.getColor();

        // y of the last drawn character, used to place the underline
        float y = 0;

        // If no character is drawable, y stays 0 and the line lands 5dp from the top of the
        // canvas.
        ArrayList<TextLine> lines = layout.getLines();
        paint.setTextSize(textSize);
        int linesLen = lines.size();
        for (int i = 0; i < linesLen; i++) {
            TextLine textLine = lines.get(i);
            ArrayList<TextChar> textChars = textLine.getChars();
            int textCharLen = textChars.size();
            for (int j = 0; j < textCharLen; j++) {
                TextChar textChar = textChars.get(j);
                float drawY = textChar.getDrawY();
                // Characters that cannot be drawn are skipped and do not update y, so the line
                // follows the last visible glyph, which with two lines sits on the second line.
                if (textChar.isCanDraw()) {
                    canvas.drawText(textChar.getData(), textChar.getX(), drawY, paint);
                    y = drawY;
                }
            }
        }

        // The line is placed 5dp below the last drawn character's y.
        float lineY = y + DimenUtils.dipToPx(5);
        canvas.drawLine(getTopPadding(), lineY, width - getBottomPadding(), lineY, paint);

        // 恢复画笔
        paint.setTextSize(textSize);
        paint.setColor(currentColor);
    }

    @Override
    public boolean isSpecial() {
        return true;
    }
}

/*
 * Holds a paragraph's TextLine list together with its total height, per-line height and a flag
 * marking a title paragraph. Every field is set from outside; nothing here derives a height from
 * the lines, so paragraphHeight is whatever the caller stored. getLines returns the live list, not
 * a copy.
 */
package text.layout;

import java.util.ArrayList;

/**
 * 段落，包含多行文字
 * 
 */
public class TextParagraph
{
    private float paragraphHeight;

    private float lineHeight;

    private boolean titleParagraph;

    private ArrayList<TextLine> lines = new ArrayList<TextLine>();

    public ArrayList<TextLine> getLines()
    {
        return lines;
    }

    public float getLineHeight()
    {
        return lineHeight;
    }

    public float getParagraphHeight()
    {
        return paragraphHeight;
    }

    public boolean isTitleParagraph()
    {
        return titleParagraph;
    }

    public void setLines(ArrayList<TextLine> lineData)
    {
        lines = lineData;
    }

    public void setLineHeight(float lineHeight)
    {
        this.lineHeight = lineHeight;
    }

    public void setParagraphHeight(float paragraphHeight)
    {
        this.paragraphHeight = paragraphHeight;
    }

    public void setTitleParagraph(boolean titleParaph)
    {
        this.titleParagraph = titleParaph;
    }
}

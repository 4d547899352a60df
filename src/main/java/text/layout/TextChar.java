/*
 * Holds one laid-out character: its text, width, x position and a y offset within its line, plus
 * the absolute y and a drawable flag set when it is placed. layoutAt turns the offset into drawY
 * and marks the character drawable. The copy constructor clones position and width but starts
 * undrawable, with drawY left at zero until layoutAt runs.
 */
package text.layout;

/**
 * 每一个被排版到画布上的字符
 * 
 */
public class TextChar
{
    // 文字
    private String data;

    // 字的起始x坐标
    private float x;

    // 字的起始y坐标
    private float originY;

    // 字真正在画布上的起始y坐标
    private float drawY;

    // 该字能否显示在画布上
    private boolean canDraw = true;

    // 字宽
    private float width;

    public TextChar()
    {

    }

    public void layoutAt(float charDrawStartY)
    {
        // For example a start of 100 and an originY of 18 give a drawY of 118.
        drawY = charDrawStartY + originY;
        canDraw = true;
    }

    public String getData()
    {
        return data;
    }

    public float getDrawY()
    {
        return drawY;
    }

    public float getOriginY()
    {
        return originY;
    }

    public float getWidth()
    {
        return width;
    }

    public float getX()
    {
        return x;
    }

    public boolean isCanDraw()
    {
        return canDraw;
    }

    public void setCanDraw(boolean canDraw)
    {
        this.canDraw = canDraw;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    public void setOriginY(float origonY)
    {
        this.originY = origonY;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    /**
     * 复制字符用于两端对齐算法
     */
    public TextChar(TextChar txtChar)
    {
        this.data = txtChar.data;
        this.x = txtChar.x;
        this.originY = txtChar.originY;
        this.canDraw = false;
        this.width = txtChar.width;
    }
}

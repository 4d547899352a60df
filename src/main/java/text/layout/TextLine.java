/*
 * Groups the TextChar objects of one laid-out line with its source string; getChars returns the
 * live list, which callers edit in place.
 */
package text.layout;

import java.util.ArrayList;

/**
 * 每行文字集合
 */
public class TextLine {
    private ArrayList<TextChar> chars = new ArrayList<TextChar>();

    private String text;

    public ArrayList<TextChar> getChars() {
        return chars;
    }

    public String getText() {
        return text;
    }

    public void setChars(ArrayList<TextChar> chars) {
        this.chars = chars;
    }

    public void setText(String originString) {
        this.text = originString;
    }
}

package com.tormelin.bookread.text.scorechapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One choice of the chapter-end score: the score it gives, the text shown for it and the tags the
 * reader can pick with it.
 */
public class ScoreChapterData implements Serializable {

    public String Score;

    public String Description;

    public ArrayList<Tag> Tags = new ArrayList<>();

    public static class Tag implements Serializable {
        public int id;
        public String title;
        public boolean IsSelected;
    }
}

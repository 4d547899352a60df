package com.tormelin.bookread.text.note;

import android.graphics.drawable.Drawable;

/**
 * One action of the selection popup: its label's string id, its icon and whether it is selected.
 */
public class NoteData {
    public int text;
    public Drawable icon;
    public boolean selected;
}

/*
 * Holds static note-highlighting state for the reader: a highlight palette with matching text
 * names, translucent strong and light note colors, and the currently selected note and chapter.
 * queryNotes turns stored NoteEntry rows for one book chapter into BookNoteBean objects. The
 * selection is tied to one Activity by hash code. bindActivity records the hash and clears the
 * selection. unbindActivity clears it only for that same Activity, so a newer Activity's selection
 * survives an older one unbinding.
 */
package com.tormelin.bookread;

import android.app.Activity;
import android.graphics.Color;

import androidx.annotation.WorkerThread;

import com.tormelin.bookread.book.BookNoteBean;
import com.tormelin.bookread.note.db.entry.NoteEntry;
import com.tormelin.bookread.note.db.execute.NoteManager;
import com.tormelin.bookread.text.readfile.BookChapterInfo;

import java.util.ArrayList;
import java.util.List;

public class NoteHighlights {

    // 保存颜色的
    static int[] highlightColors = {Color.rgb(246, 45, 43),
            Color.rgb(234, 224, 55),
            Color.rgb(43, 243, 246),
            Color.rgb(68, 234, 55),
            Color.rgb(119, 55, 234)};

    /**
     * Entry i names the color at index i of the default highlightColors.
     */
    static String[] highlightColorNames = {"RGB(246,45,43)",
            "RGB(234,224,55)",
            "RGB(43,243,246)",
            "RGB(68,234,55)",
            "RGB(119,55,234)"};
    /**
     * Both use the same RGB and differ only in alpha; 0x99 is more opaque than 0x4d.
     */
    public static int strongNoteColor = Color.parseColor("#99ffa1a3");
    public static int lightNoteColor = Color.parseColor("#4dffa1a3");

    /**
     * 当前点选的Note
     */
    static BookNoteBean currentNote;

    /**
     * 当前点选Note所在的章节
     */
    private static BookChapterInfo currentChapter;


    /**
     * 当前绑定的Activity数据
     */
    public static int activityHash;


    ///////// function //////////////

    /**
     * 查询章节中的笔记数据
     */
    public static List<BookNoteBean> getNotesForChapter(BookChapterInfo chapterInfo) {
        // chapterInfo must not be null, because its fields are read directly.
        return queryNotes(chapterInfo.bookId, chapterInfo.chapterIndex);
    }


    /**
     * 查询章节中的笔记数据
     */
    public static List<BookNoteBean> queryNotes(String bookId, int chapterIndex) {
        // The chapter index is passed as a decimal string; for example, 3 becomes "3".
        List<NoteEntry> entries = NoteManager.getInstance().getNotes(bookId, chapterIndex + "");
        ArrayList<BookNoteBean> notes = new ArrayList<>();
        // Only id, begin and end location, color and content are copied into each bean. No rows
        // give an empty list.
        for (NoteEntry entry : entries) {
            BookNoteBean note = new BookNoteBean();
            note.setId(entry.id);
            note.setNoteBeginLocation(entry.noteBeginLocation);
            note.setNoteEndLocation(entry.noteEndLocation);
            note.setColor(entry.color);
            note.setNoteContent(entry.noteContent);
            notes.add(note);
        }
        return notes;
    }

    @WorkerThread
    public static void saveNote(BookNoteBean note) {
    }


    /**
     * Returns the shared array itself, so changing its elements changes the palette for every
     * caller.
     */
    public static int[] getHighlightColors() {
        return highlightColors;
    }

    public static BookNoteBean getCurrentNote() {
        return currentNote;
    }


    public static BookChapterInfo getCurrentChapter() {
        return currentChapter;
    }


    /**
     * 高亮仅绑定到一个Activity上！！
     */
    public static void bindActivity(Activity activity) {
        // Binding a new Activity replaces the previous hash and drops any selection made under it.
        activityHash = activity.hashCode();
        setCurrentNoteAndChapter(null, null);
    }

    public static void unbindActivity(Activity activity) {
        if (activityHash == activity.hashCode()) {
            setCurrentNoteAndChapter(null, null);
        }

    }

    public static void setHighlightColors(int[] noteColors) {
        NoteHighlights.highlightColors = noteColors;
    }

    /**
     * Note and chapter are always replaced together, so they cannot belong to different
     * selections.
     */
    public static void setCurrentNoteAndChapter(BookNoteBean tempBookNoteBean, BookChapterInfo bookChapterInfo) {
        NoteHighlights.currentNote = tempBookNoteBean;
        NoteHighlights.currentChapter = bookChapterInfo;
    }


}
